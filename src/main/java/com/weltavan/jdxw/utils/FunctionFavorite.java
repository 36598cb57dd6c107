/*
 * Tells whether an item is among the stored favorites by comparing a combined type-and-id key
 * against every favorite in the table, stopping at the first match. An empty table gives false.
 */
package com.weltavan.jdxw.utils;

import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.db.DBAdapter;

import java.util.List;

public class FunctionFavorite {
	private DBAdapter mDb;
	private String mType_Id;
	private String mType;

	public FunctionFavorite(String type, DBAdapter db, String type_id) {
		this.mType = type;
		this.mDb = db;
		this.mType_Id = type_id;
	}

	public boolean checkIsFav() {
		List<FavoriteBean> mFav = mDb.mFavDb.getFav();
		boolean isfov = false;

		for (int i = 0; i < mFav.size(); i++) {
			FavoriteBean fav_bean = mFav.get(i);
			String ty = fav_bean.getmType();
			String id = fav_bean.getmWid();
			// The key is the type followed directly by the wid with no separator, so mType_Id must
			// be built the same way; for example, "news" and "12" give "news12".
			String ty_id = ty + id;
			if (mType_Id.equals(ty_id)) {
				isfov = true;
				break;
			} else {
				continue;
			}
		}
		return isfov;
	}

}
