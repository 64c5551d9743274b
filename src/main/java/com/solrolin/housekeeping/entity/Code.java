package com.solrolin.housekeeping.entity;

/** The reply to a verification code request; the code itself goes by SMS. */
public class Code {
}
