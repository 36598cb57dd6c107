/*
 * Returns the text after the first tag's closing '>', so "x<a>text</a>" gives "text". Input
 * without '<' comes back unchanged.
 */
package com.weltavan.jdxw.utils;

public class GettimeString {
	public String getSourse(String source){
		String[] parts=source.split("<");
		if (parts.length<=1){
			return source;
		}
		String tail=parts[1];
		String[] tagParts=tail.split(">");
		String result;
		if (tagParts.length<=1){
			result="\u03b4\u05aa";
		}else {
	     result=tagParts[1];
		}
		return result;
	}
}
