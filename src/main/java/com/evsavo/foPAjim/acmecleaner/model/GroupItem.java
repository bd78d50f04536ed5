package com.evsavo.foPAjim.acmecleaner.model;

import java.util.List;

import app.cleaner.boost.TaskItem;

/**
 * One group of the junk list: its title, its size in bytes and the items found for it. Type 0
 * groups hold files, type 1 the app caches.
 */
public class GroupItem {
    public String title;
    public long size;
    public boolean expanded;
    public int type;
    public List<TaskItem> children;
}
