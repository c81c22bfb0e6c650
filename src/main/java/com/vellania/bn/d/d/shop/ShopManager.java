/*
 * Keeps the shop's goods in the shopdata table through DatabaseManager, one row per goods id with
 * a type, an up value and a down value. saveFromJson fills the table from a server reply's three
 * lists, and getItems reads one type back as ShopItem objects with the integers turned into
 * strings. removeItem deletes a goods id. One shared instance is handed out by getInstance.
 */
package com.vellania.bn.d.d.shop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商店信息获取类
 */
public class ShopManager {

    private static ShopManager instance = null;

    Context context;

    private DatabaseManager database = null;

    public ShopManager(Context context) {
        super();
        this.context = context;
        database = DatabaseManager.getInstance(this.context);
    }

    /**
     * The first call's context is the one kept; later context arguments are ignored once the
     * instance exists.
     */
    public static ShopManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShopManager(context);
        }
        return instance;
    }

    /**
     * Each list sits in its own try, so a JSONException inside one list stops only that list's
     * remaining entries, and the other lists are still saved. A null list is skipped.
     */
    public void saveFromJson(JSONObject json) {
        try {
            JSONArray powerList = NetworkUtils.getJsonArray(json, "powerlist");
            if (powerList != null) {
                for (int i = 0; i < powerList.length(); i++) {
                    JSONObject item = powerList.getJSONObject(i);
                    String goodsId = item.getString("goodsid");
                    String up = item.getString("up");
                    String down = item.getString("down");
                    int upValue = 0;
                    int downValue = 0;
                    // Both fields are parsed as integers first. If either fails, both are parsed
                    // as floats and rounded, so up "12.5" and down "6" give 13 and 6. A value that
                    // fails both throws NumberFormatException, which the JSONException catch does
                    // not take, so the exception leaves saveFromJson.
                    try {
                        upValue = Integer.valueOf(up);
                        downValue = Integer.valueOf(down);
                    } catch (Exception e) {
                        upValue = Math.round(Float.valueOf(up));
                        downValue = Math.round(Float.valueOf(down));
                    }
                    // powerlist maps to type 0, goldlist to 1 and diamondlist to 2, matching
                    // ShopDialog's tab types.
                    getInstance(this.context).saveItem(0, goodsId, upValue, downValue);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray goldList = NetworkUtils.getJsonArray(json, "goldlist");
            if (goldList != null) {
                for (int i = 0; i < goldList.length(); i++) {
                    JSONObject item = goldList.getJSONObject(i);
                    String goodsId = item.getString("goodsid");
                    String up = item.getString("up");
                    String down = item.getString("down");
                    int upValue = 0;
                    int downValue = 0;
                    try {
                        upValue = Integer.valueOf(up);
                        downValue = Integer.valueOf(down);
                    } catch (Exception e) {
                        upValue = Math.round(Float.valueOf(up));
                        downValue = Math.round(Float.valueOf(down));
                    }
                    getInstance(this.context).saveItem(1, goodsId, upValue, downValue);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray diamondList = NetworkUtils.getJsonArray(json, "diamondlist");
            if (diamondList != null) {
                for (int i = 0; i < diamondList.length(); i++) {
                    JSONObject item = diamondList.getJSONObject(i);
                    String goodsId = item.getString("goodsid");
                    String up = item.getString("up");
                    String down = item.getString("down");
                    int upValue = 0;
                    int downValue = 0;
                    try {
                        upValue = Integer.valueOf(up);
                        downValue = Integer.valueOf(down);
                    } catch (Exception e) {
                        upValue = Math.round(Float.valueOf(up));
                        downValue = Math.round(Float.valueOf(down));
                    }
                    getInstance(this.context).saveItem(2, goodsId, upValue, downValue);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //根据type取出数据库中相应的数据
    public ShopItem[] getItems(int type) {
        ShopItem[] items = null;
        String where = "type = " + type;
        Cursor cursor = this.database.query("shopdata", where, null, null);
        // The array is sized from the row count, so a type with no rows yields an empty array, not
        // null.
        int arrayLength = cursor.getCount();
        items = new ShopItem[arrayLength];
        if (cursor.moveToFirst()) {
            int goodsidIndex = cursor.getColumnIndex("goodsid");
            int typeIndex = cursor.getColumnIndex("type");
            int upIndex = cursor.getColumnIndex("up");
            int downIndex = cursor.getColumnIndex("down");
            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // The i guard keeps writes within the array if the cursor yields more rows than it
                // counted.
                if (i < arrayLength) {
                    items[i] = new ShopItem();
                    items[i].goodsId = cursor.getString(goodsidIndex);
                    items[i].type = cursor.getInt(typeIndex);
                    // up and down are read as ints and stored as decimal strings, so 1200 becomes
                    // "1200", whose length ShopDialog uses.
                    items[i].amount = String.valueOf(cursor.getInt(upIndex));
                    items[i].price = String.valueOf(cursor.getInt(downIndex));
                    i++;
                }
            }
        }
        // Reached with or without rows, so the cursor is closed for an empty result too.
        cursor.close();
        return items;
    }

    //新数据取代老数据
    public void saveItem(int type, String goodsid, int up, int down) {
        // Upsert keyed on goodsid. The update rewrites type, up and down of any existing row, so a
        // goods id seen in another list moves to that type. A new row is inserted only when no row
        // was changed.
        ContentValues values = new ContentValues();
        values.put("goodsid", goodsid);
        values.put("type", type);
        values.put("up", up);
        values.put("down", down);
        String where = "goodsid = ? ";
        int updated = this.database.update("shopdata", values, where, new String[]{String.valueOf(goodsid)});
        if (updated <= 0)
            database.insert("shopdata", null, values);
    }

    public boolean removeItem(String goodsid) {
        String where = "goodsid= ? ";
        // Returns true when at least one row with that goods id was deleted. OrderHandler calls
        // this when an order comes back with status 0.
        int i = this.database.delete("shopdata", where, new String[]{new StringBuilder().append(goodsid).toString()});
        return i > 0;
    }

}
