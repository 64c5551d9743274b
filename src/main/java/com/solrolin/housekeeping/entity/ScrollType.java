/*
 * Names three scroll states: idle, scrolling under touch, and flinging.
 */
package com.solrolin.housekeeping.entity;

  public enum ScrollType{
        IDLE,
        TOUCH_SCROLL,
        FLING
     }
