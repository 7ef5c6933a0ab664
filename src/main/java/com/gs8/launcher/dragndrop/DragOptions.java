package com.gs8.launcher.dragndrop;

/** How a drag was started. */
public class DragOptions {
}
