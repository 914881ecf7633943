/*
 * Plain JUnit with no Android runtime. It checks the backtick-joined strings built by
 * listDataClass and Observation, and the DateUtils parsing, formatting and day arithmetic.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The report records' backtick-joined forms, and the date conversions. */
public class RecordTextTest {

    @Test
    public void listDataClassJoinsItsFieldsWithBackticks() {
        listDataClass record = new listDataClass();
        record.setSubject("Hazard");
        record.setArea("Cargo");
        record.setComments("Loose strap");
        record.setUserId("10001");
        record.setUserName("Ali Raza");
        record.setFlightNo("302");
        record.setStatus("open");
        record.setInspectionDate("2026-11-02");
        // toString has four fields: subject, area, an unset field as empty text, then comments.
        assertEquals("Hazard`Cargo``Loose strap", record.toString());
        // The complete form has ten fields. Trace: user id, subject, area, empty, comments, flight
        // number, two empties, status, inspection date. The user name set above appears in neither
        // form.
        assertEquals("10001`Hazard`Cargo``Loose strap`302```open`2026-11-02", record.toCompleteString());
        // A fresh record gives ten empty fields, so nine backticks.
        assertEquals("`````````", new listDataClass().toCompleteString());
    }

    @Test
    public void observationJoinsItsFieldsWithBackticks() {
        Observation observation = new Observation();
        observation.setSubject("A");
        // With only a subject set, toString still has four fields, three of them empty.
        assertEquals("A```", observation.toString());
        observation.setUserId("10002");
        observation.setSubArea("ULD");
        observation.setAircraftReg("AP-BLA");
        observation.setImageBase64("aGk=");
        // The complete form has ten fields: user id, subject, empty, sub-area, two empties,
        // registration, the image string unchanged, then two empties.
        assertEquals("10002`A``ULD```AP-BLA`aGk=``", observation.toCompleteString());
    }

    @Test
    public void datesConvertBetweenPatterns() {
        // Single-digit month and day are padded with zeros in the two-digit pattern.
        assertEquals("05/03/2026", DateUtils.convertDateFormat("2026-3-5", DateUtils.YYYY_M_D, DateUtils.DD_MM_YYYY));
        assertEquals("05 Mar 2026", DateUtils.convertDateFormat("2026-03-05", DateUtils.YYYY_MM_DD, DateUtils.DD__MMM__YYYY));
        // Unparseable text gives NULL_DATE instead of throwing.
        assertEquals(DateUtils.NULL_DATE, DateUtils.getDateFromString("not a date", DateUtils.YYYY_MM_DD));
        // Adding one day to the last day of February crosses into March.
        assertEquals("2026-03-01", DateUtils.getStringFromDate(DateUtils.addOneDay(
                DateUtils.getDateFromString("2026-02-28", DateUtils.YYYY_MM_DD)), DateUtils.YYYY_MM_DD));
    }
}
