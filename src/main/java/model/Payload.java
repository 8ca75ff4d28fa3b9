package model;

/** A message's payload. */
public class Payload {
}
