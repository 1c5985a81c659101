/*
 * Holds one route path string in a public static field; the field is not final, so any class can
 * reassign it while the app runs.
 */
package com.special.connector;

public class RouteConstants {
    public static String homeActivityPath = "/answer/HomeActivity";
}
