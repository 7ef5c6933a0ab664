package com.gs8.launcher.allapps.horizontal;

/** The items of one drawer page, handed to a background task to prepare. */
public class AsyncTaskPageData {
}
