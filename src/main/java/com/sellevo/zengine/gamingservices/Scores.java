/*
 * Named, ordered collection of Score entries: the name is fixed at construction, entries are
 * appended through addScore, and the underlying TArray is exposed directly.
 */
package com.sellevo.zengine.gamingservices;

import com.sellevo.zengine.collection.TArray;

public class Scores {
	
	int maxScores;
	TArray<Score> scores;
	String scoresName;

	public Scores(String scoresName) {
		this.scoresName = scoresName;
		scores = new TArray<Score>(maxScores);
	}

	public TArray<Score> getScoresArray() {
		return scores;
	}
	
	public void addScore(Score score){
		this.scores.addItem(score);
	}

	public String getScoresName() {
		return this.scoresName;
	}

	
}
