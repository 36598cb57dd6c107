package com.weltavan.jdxw.net;

/**
 * What a response may hand on besides its own fields.
 */
public class NetBean {
}
