/*
 * Stores one day's log as a Realm object: a date, a list of symptoms and a notes string. The two
 * mutators change the object inside a write transaction on the Realm that holds it.
 */
package com.galtero;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Calendar;

import lombok.Getter;
import lombok.Setter;

/**
 * Overall daily period tracker payload. A single DailyLog object
 * is composed of the collection of all the symptom entries plus
 * any user-entered notes.
 */
public class DailyLog extends RealmObject {

    /**
     * Has no setter, so the date is fixed by whichever constructor builds the object.
     */
    @Getter
    private long date;

    @Getter
    @Setter
    private RealmList<Symptom> symptoms;

    @Getter
    @Setter
    private String notes;

    /**
     * Uses today's date from CalendarUtils, an empty symptom list and empty notes.
     */
    public DailyLog() {
        this(CalendarUtils.toDateLong(Calendar.getInstance()), new RealmList<>(), "");
    }

    public DailyLog(long date, RealmList<Symptom> symptoms, String notes) {
        this.date = date;
        this.symptoms = symptoms;
        this.notes = notes;
    }

    public void updateNotes(final String notes) {
        // Runs the change on the Realm this object belongs to, which needs the object to be held
        // by a Realm.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DailyLog.this.setNotes(notes);
            }
        });
    }

    public void toggleSymptom(Context context, final Symptom symptom) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Flips membership using the list's equality check: with symptoms [A], toggling A
                // leaves [] and toggling B gives [A, B].
                if (DailyLog.this.getSymptoms().contains(symptom)) {
                    DailyLog.this.getSymptoms().remove(symptom);
                } else {
                    DailyLog.this.getSymptoms().add(symptom);
                }
            }
        });
    }

}
