package model;

/** One wifi access point record. */
public class AccessPoint {
}
