/*
 * Exercises DailyLog for today. It checks the yyyyMMdd date, notes that start empty, note updates,
 * and toggleSymptom, which adds a symptom on the first call and removes it on the second.
 */
package com.galtero;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class DailyLogTest {

    @Test
    public void todaysLogKeepsNotesAndTogglesASymptomInAndOut() {
        DailyLog log = new DailyLog();
        // Compares against today's date formatted the same way as the long the log stores.
        assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())), log.getDate());
        assertEquals("", log.getNotes());

        log.updateNotes("Headache after lunch");
        assertEquals("Headache after lunch", log.getNotes());

        Symptom cramps = new Symptom("Cramps");
        log.toggleSymptom(null, cramps);
        assertEquals(Collections.singletonList(cramps), log.getSymptoms());
        log.toggleSymptom(null, cramps);
        assertEquals(Collections.emptyList(), log.getSymptoms());
    }
}
