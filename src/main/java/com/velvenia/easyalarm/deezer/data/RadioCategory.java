/*
 * A radio genre with its radios, parsed from the Deezer genres reply and passed between components
 * as a Parcelable. parse walks the top "data" array, creating one category per entry and one Radio
 * per element of its "radios" array. writeToParcel and the Parcel constructor must keep the same
 * field order: id, title, radio list. On a JSON error, parse returns the categories completed
 * before the failure.
 */
package com.velvenia.easyalarm.deezer.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RadioCategory implements Parcelable {

    private long id;
    private String title;
    private List<Radio> radios;

    public static final Parcelable.Creator<RadioCategory> CREATOR = new RadioCategoryCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    RadioCategory(Parcel in) {

        // Creates the empty list first, because readTypedList adds into an existing list.
        this();
        id = in.readLong();
        title = in.readString();
        in.readTypedList(radios, Radio.CREATOR);
    }

    public RadioCategory(){ radios = new ArrayList<Radio>(); }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public List<Radio> getRadios() { return radios; }

    public static List<RadioCategory> parse(String json){

        List<RadioCategory> categories = new ArrayList<RadioCategory>();

        if(json != null  && json.length() != 0) {

            try {

                JSONObject data = (JSONObject) new JSONTokener(json).nextValue();

                if (data != null) {

                    // A missing "data" array leaves the result empty.
                    JSONArray jArray = data.optJSONArray("data");

                    if (jArray != null) {

                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject jsonCategory = jArray.getJSONObject(i);
                            RadioCategory category = new RadioCategory();

                            // getLong throws when "id" is missing, ending the loop; categories
                            // added before stay in the result.
                            category.setId(jsonCategory.getLong("id"));
                            category.setTitle(jsonCategory.optString("title"));

                            // Each category must have a "radios" array, or the same early stop
                            // happens.
                            JSONArray jArray_radios = jsonCategory.getJSONArray("radios");

                            for(int j = 0; j < jArray_radios.length(); j++){

                                JSONObject jsonRadio = jArray_radios.getJSONObject(j);

                                Radio radio = new Radio();
                                radio.setId(jsonRadio.optLong("id"));
                                radio.setTitle(jsonRadio.optString("title"));
                                radio.setPicture(jsonRadio.optString("picture"));

                                category.getRadios().add(radio);
                            }

                            // Added only after all its radios are read, so no partly built
                            // category is returned.
                            categories.add(category);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        return categories;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(id);
        dest.writeString(title);
        // Radios are written with their own writeToParcel and read back through Radio.CREATOR.
        dest.writeTypedList(radios);
    }



    @Override
    public String toString() {

        return "RadioCategory{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", radios=" + radios +
                '}';
    }
}
