/*
 * Serializable holder for a flight date, five more numbered flight dates and a return date, each
 * with a plain getter and setter. The empty constructor sets nothing, so every field stays null
 * until its setter runs. Being Serializable, an instance can be put into an Intent extra or a
 * Bundle.
 */
package com.syretro.safetyapplication;

import java.io.Serializable;
import java.util.Date;

class CalendarData implements Serializable {

    /**
     * None of these dates are checked against each other. A return date earlier than a flight date
     * is stored as given.
     */
    private Date flightDate;
    private Date flightDate1;
    private Date flightDate2;
    private Date flightDate3;
    private Date flightDate4;
    private Date flightDate5;
    private Date returnDate;

    public CalendarData(){

    }

    public Date getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public Date getFlightDate1() {
        return flightDate1;
    }

    public void setFlightDate1(Date flightDate1) {
        this.flightDate1 = flightDate1;
    }

    public Date getFlightDate2() {
        return flightDate2;
    }

    public void setFlightDate2(Date flightDate2) {
        this.flightDate2 = flightDate2;
    }

    public Date getFlightDate3() {
        return flightDate3;
    }

    public void setFlightDate3(Date flightDate3) {
        this.flightDate3 = flightDate3;
    }

    public Date getFlightDate4() {
        return flightDate4;
    }

    public void setFlightDate4(Date flightDate4) {
        this.flightDate4 = flightDate4;
    }

    public Date getFlightDate5() {
        return flightDate5;
    }

    public void setFlightDate5(Date flightDate5) {
        this.flightDate5 = flightDate5;
    }

   public Date getReturnDate() {
       return returnDate;
   }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }
}
