package com.henninghall.date_picker;

// Stand-in for the npm package's native part, which cannot be built here: registers nothing.
public class DatePickerPackage implements com.facebook.react.ReactPackage {
}
