/*
 * Declares an empty class with no fields or methods.
 */
package com.syretro.safetyapplication;

public class MemberData {
}
