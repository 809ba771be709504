package com.calendarevents;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class CalendarEventsPackage implements com.facebook.react.ReactPackage {
}
