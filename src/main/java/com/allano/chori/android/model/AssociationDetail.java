/*
 * Maps a JSON record, with its nested author, asset, thumb and comment objects, onto public fields
 * using the keys given in Gson's @SerializedName annotations. Every class repeats the same four
 * static parsers. One reads the whole string as one object and one reads it as a list. The two
 * keyed variants first parse the outer text with org.json, take the value under the given key as
 * text, and hand that text to Gson. No parser keeps shared state, since each call builds its own
 * Gson instance, so they can be called in any order.
 */
package com.allano.chori.android.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys missing from the JSON leave a field at its Java default: 0 for the ints and longs, and null
 * for strings, the nested author and the lists. Callers must check assets, thumbs and comments for
 * null before iterating.
 */
public class AssociationDetail {
    @SerializedName("status")
    public int status;
    @SerializedName("u")
    public long u;
    @SerializedName("role")
    public int role;
    /**
     * The JSON key is "_id" while the field is id. The field can be renamed, but the annotation
     * value must keep matching the key in the payload.
     */
    @SerializedName("_id")
    public String id;
    @SerializedName("c")
    public long c;
    @SerializedName("title")
    public String title;
    /**
     * Gson builds an AuthorEntity from the "author" object. If a string or number sits under this
     * key, fromJson throws instead.
     */
    @SerializedName("author")
    public AuthorEntity author;
    @SerializedName("creator")
    public String creator;
    @SerializedName("assets")
    public List<AssetsEntity> assets;
    @SerializedName("info")
    public String info;
    @SerializedName("type")
    public int type;
    @SerializedName("tId")
    public String tId;
    @SerializedName("name")
    public String name;
    @SerializedName("thumbs")
    public List<ThumbsEntity> thumbs;
    @SerializedName("comments")
    public List<CommentsEntity> comments;

    /**
     * Parses str as a single object. Malformed JSON throws Gson's unchecked JsonSyntaxException,
     * which is not caught here.
     */
    public static AssociationDetail objectFromData(String str) {

        return new Gson().fromJson(str, AssociationDetail.class);
    }

    /**
     * Parses in two steps: org.json reads the outer object, getString(key) supplies the member as
     * text, and Gson parses that text. For example, {"data":{"title":"t"}} with key "data" gives
     * an object whose title is "t", with every other field at its default. A missing key or
     * unparsable outer text raises JSONException, which is printed and turned into null. A Gson
     * failure on the inner text is not caught.
     */
    public static AssociationDetail objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AssociationDetail.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps ArrayList<AssociationDetail> available at runtime, so
     * Gson builds AssociationDetail elements. With a raw List type, the elements would be generic
     * maps instead.
     */
    public static List<AssociationDetail> arrayAssociationDetailFromData(String str) {

        Type listType = new TypeToken<ArrayList<AssociationDetail>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the keyed object parser, this variant returns an empty ArrayList rather than null
     * when a JSONException occurs. That way, a missing key does not force a null check on this
     * path.
     */
    public static List<AssociationDetail> arrayAssociationDetailFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AssociationDetail>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<AssociationDetail>();
    }

    /**
     * Author record nested under "author". It carries its own copies of the four parsers, so an
     * author can also be parsed from standalone JSON.
     */
    public static class AuthorEntity {
        @SerializedName("status")
        public int status;
        @SerializedName("u")
        public long u;
        @SerializedName("_id")
        public String id;
        @SerializedName("c")
        public long c;
        @SerializedName("name")
        public String name;
        @SerializedName("password")
        public String password;
        @SerializedName("phone")
        public String phone;
        @SerializedName("gender")
        public int gender;
        @SerializedName("grade")
        public int grade;
        @SerializedName("klass")
        public int klass;
        @SerializedName("aId")
        public String aId;
        @SerializedName("portrait")
        public String portrait;
        /**
         * yoa is declared as a double, so a JSON integer such as 2015 is accepted and stored as
         * 2015.0.
         */
        @SerializedName("yoa")
        public double yoa;
        @SerializedName("sn")
        public String sn;

        public static AuthorEntity objectFromData(String str) {

            return new Gson().fromJson(str, AuthorEntity.class);
        }

        /**
         * Same contract as the outer keyed parser: a JSONException yields null, and Gson errors
         * propagate.
         */
        public static AuthorEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), AuthorEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<AuthorEntity> arrayAuthorEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<AuthorEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list, not null, when the outer parse or the key lookup fails.
         */
        public static List<AuthorEntity> arrayAuthorEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<AuthorEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<AuthorEntity>();
        }
    }

    /**
     * Element type of the thumbs list. Gson fills one instance per array entry and leaves missing
     * keys at their defaults.
     */
    public static class ThumbsEntity {
        @SerializedName("type")
        public int type;
        /**
         * Here the key is the plain "id", not the "_id" used by the outer record and the author.
         */
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;

        public static ThumbsEntity objectFromData(String str) {

            return new Gson().fromJson(str, ThumbsEntity.class);
        }

        public static ThumbsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ThumbsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ThumbsEntity> arrayThumbsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ThumbsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ThumbsEntity> arrayThumbsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ThumbsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<ThumbsEntity>();
        }
    }

    /**
     * Element type of the comments list. Besides its own type, id and name, each entry has toType,
     * toId and toName, which are filled from the keys of the same names.
     */
    public static class CommentsEntity {
        @SerializedName("type")
        public int type;
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("toId")
        public String toId;
        @SerializedName("toName")
        public String toName;
        @SerializedName("content")
        public String content;
        @SerializedName("toType")
        public int toType;

        public static CommentsEntity objectFromData(String str) {

            return new Gson().fromJson(str, CommentsEntity.class);
        }

        /**
         * Returns null on a missing key or an unparsable outer object, like the other keyed object
         * parsers.
         */
        public static CommentsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), CommentsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<CommentsEntity> arrayCommentsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<CommentsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<CommentsEntity> arrayCommentsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<CommentsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<CommentsEntity>();
        }
    }

    /**
     * Element type of the assets list. Unlike the other entities, its type field is a String, so
     * Gson's string reader accepts a JSON number such as 1 and stores it as "1".
     */
    public static class AssetsEntity {
        @SerializedName("type")
        public String type;
        @SerializedName("url")
        public String url;

        public static AssetsEntity objectFromData(String str) {

            return new Gson().fromJson(str, AssetsEntity.class);
        }

        public static AssetsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), AssetsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<AssetsEntity> arrayAssetsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<AssetsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Falls back to an empty list when the key is missing or the outer text is not a JSON
         * object.
         */
        public static List<AssetsEntity> arrayAssetsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<AssetsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<AssetsEntity>();
        }
    }
}
