/*
 * Message payload carrying a loaded Scores set and the leaderboard type code it was requested
 * with; a null Scores means the load produced no leaderboard.
 */
package com.sellevo.zengine.gamingservices;

import com.sellevo.zengine.core.EngineMessageBody;

public class GamingMessageBody extends EngineMessageBody {

	public final static int RESULT_TOPSCORES = 1;
	public final static int RESULT_PLAYERCENTEREDSCORES = 2;
	public final static int SEND_ACHIEVEMENT = 3;
	
	private int type;
	private Scores scores;	
	int mode;

	public GamingMessageBody(Scores scores,int mode) {
		this.scores = scores;
		this.mode = mode;
	}

	public Scores getScores() {
		return scores;
	}

	public boolean isAvailable() {
		return scores != null;
	}

	public int getMode() {
		return mode;
	}

	

	

}
