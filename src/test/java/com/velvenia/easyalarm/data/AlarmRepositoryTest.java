package com.velvenia.easyalarm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.media.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmRepositoryTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void storesAnAlarmWithItsMediaAndUpdatesIt() {
    final Media media = new Media(1, 42L, 2, Uri.parse("dQw4w9WgXcQ"));
    media.setTitle("Wake up");
    media.setMode(1);
    final Alarm alarm = new Alarm(-1, "Morning", media);
    AlarmRepository.saveAlarm(alarm, context);

    final Alarm read = AlarmRepository.getAlarm(alarm.getId(), context);
    assertEquals("Morning", read.getLabel());
    assertEquals(2, read.getMedia().getKind());
    assertEquals(1, read.getMedia().getType());
    assertEquals(42L, read.getMedia().getStartTime());
    assertEquals(1, read.getMedia().getMode());
    assertEquals("dQw4w9WgXcQ", read.getMedia().getUri().toString());
    assertEquals("Wake up", read.getMedia().getTitle());

    read.setLabel("Weekend");
    AlarmRepository.saveAlarm(read, context);
    final List<Alarm> all = AlarmRepository.getAlarms(context);
    assertEquals(1, all.size());
    assertEquals("Weekend", all.get(0).getLabel());
    assertNull(AlarmRepository.getAlarm(alarm.getId() + 1, context));
  }
}
