package com.solrolin.housekeeping.entity;

/** A worker's timetable entry; the screens keep a list of them but read none. */
public class Timetable {
}
