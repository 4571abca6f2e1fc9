/*
 * Shared String constants used as action names passed between screens, each one a distinct value
 * beginning with "action.".
 */
package com.raltevik.stumusic.bean;

/**
 * Activity之间的action
 */
public class Action {
	/**
	 * Each value is unique among these fields; if two fields held the same string, anything keyed
	 * on that string could not tell the two actions apart.
	 */
	public static String FINISH_LOGIN = "action.FinshLogin";
	public static String TUP_OP = "action.TupOp";
	public static String FINISH_ACTIVITY = "action.FinshActivity";
	public static String BIND_SERVICE = "action.BindService";
	public static String REFRESH_UNDONE = "action.RefreshUndone";
	public static String FINISH_EXAMINFO = "action.FinshExamInfo";
	public static String FINISH_COLLECTOINWRONGTITLE = "action.CollectionWrongTitle";
	public static String FINISH_WEBSIGNUP = "action.WebSignUp";
	public static String SHOW_HOMEWORKSCORE = "action.HomeworkScore";
	public static String SINGING_REFRESH = "action.SingingRefresh";
	public static String SEND_FLOWER = "action.SendFlower";
}
