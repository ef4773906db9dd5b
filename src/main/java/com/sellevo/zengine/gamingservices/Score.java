/*
 * One leaderboard entry: raw and formatted score, rank, and its holder.
 */
package com.sellevo.zengine.gamingservices;

public class Score {

	public long score;
	public long rank;
	public String playerId;
	public String playerName;
	public String scoreString;

}
