package com.we.modoo.task;

/** The task-count query of the task service; its answer is read by TaskCountListener. */
public class TaskCountApi {
}
