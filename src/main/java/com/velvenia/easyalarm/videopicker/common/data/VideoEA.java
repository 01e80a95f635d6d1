/*
 * Holds one video's fields as a provider gives them and turns the raw ones into display text. The
 * ISO publication time becomes a relative span, the ISO duration becomes clock form and the view
 * count becomes a localized string. Objects move between components as parcels, which are written
 * and read field by field in one fixed order.
 */
package com.velvenia.easyalarm.videopicker.common.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.velvenia.easyalarm.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A video of a provider as the picker shows it. Search results carry no duration and no view
 * count; those come with the details of one video.
 */
public class VideoEA implements Parcelable {

	/**
	 * Built by VideoEACreator, which reads through the package-private parcel constructor.
	 */
	public static final Parcelable.Creator<VideoEA> CREATOR = new VideoEACreator();

	/**
	 * Hours, minutes and seconds are each optional, so "PT" alone matches and counts as zero. A
	 * duration with days, such as P1DT2H, doesn't match.
	 */
	private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

	private String id;
	private String title;
	private String channelTitle;
	/** ISO 8601 time, e.g. 2013-05-01T08:00:00Z */
	private String publishedAt;
	/** ISO 8601 duration, e.g. PT3M33S */
	private String duration;
	/**
	 * YoutubeLoader leaves this at 0 when the answer has no statistics.
	 */
	private long viewCount;
	private String description;
	private String thumbnailUrl;

	public VideoEA(String id, String title, String channelTitle, String publishedAt,
			String duration, long viewCount, String description, String thumbnailUrl) {
		this.id = id;
		this.title = title;
		this.channelTitle = channelTitle;
		this.publishedAt = publishedAt;
		this.duration = duration;
		this.viewCount = viewCount;
		this.description = description;
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	VideoEA(Parcel in) {
		// Java evaluates arguments left to right, so the reads happen in the written order;
		// viewCount is the only long.
		this(in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readLong(), in.readString(), in.readString());
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * @return the time since publication, e.g. "3 years ago", or "" when unknown
	 */
	public String getPublishedAgo(Context context) {
		// The pattern has no zone, so a trailing Z is left unparsed and UTC is set instead. For
		// example, 2013-05-01T08:00:00Z parses as 08:00 UTC.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// A null or malformed time throws ParseException and so yields an empty string.
			long time = format.parse(publishedAt != null ? publishedAt : "").getTime();
			// Days are the finest unit shown, so spans under a day show no hours or minutes.
			return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * @return the duration as 3:33 or 1:00:00, or "" when unknown
	 */
	public String getDurationText(Context context) {
		Matcher m = duration != null ? DURATION.matcher(duration) : null;
		if (m == null || !m.matches()) {
			return "";
		}
		long seconds = 0;
		// Folds hours, minutes and seconds into seconds, with a missing group counting as 0.
		// PT3M33S goes 0, then 3, then 3*60+33 = 213, shown as 3:33; PT1H gives 3600, shown as
		// 1:00:00.
		for (int i = 1; i <= 3; i++) {
			seconds = seconds * 60 + (m.group(i) != null ? Long.parseLong(m.group(i)) : 0);
		}
		return DateUtils.formatElapsedTime(seconds);
	}

	public String getViewCountText(Context context) {
		// The count is grouped for the default locale, e.g. 1234567 as 1,234,567 in English, and
		// passed as the argument of picker_view_count.
		return context.getString(R.string.picker_view_count, NumberFormat.getInstance().format(viewCount));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(channelTitle);
		dest.writeString(publishedAt);
		dest.writeString(duration);
		dest.writeLong(viewCount);
		dest.writeString(description);
		dest.writeString(thumbnailUrl);
	}
}
