package config

/** A source of frames or images that listeners follow. */
interface Source
