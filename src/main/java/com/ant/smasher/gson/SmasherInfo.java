package com.ant.smasher.gson;

/**
 * A row of DatabaseHandler's level_one table.
 */
public class SmasherInfo {
    public int id;
    public String smasherName;
    public boolean isCrash;
    public String crashSmasherName;
    public int level;
    public boolean isReject;
}
