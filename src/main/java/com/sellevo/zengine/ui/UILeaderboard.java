/*
 * UI container that shows a leaderboard. Its title label, three header labels and a grid of three
 * columns by maxEntries rows are built from a LeaderboardSetup config node, and every one is
 * positioned relative to the title. Gaming-service result messages whose mode matches this board's
 * mode store centered and top scores. Each draw first writes those scores, or a status line, into
 * the label texts, then hands drawing to UI.draw.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.gamingservices.GamingMessageBody;
import com.sellevo.zengine.gamingservices.Score;
import com.sellevo.zengine.gamingservices.Scores;
import com.sellevo.zengine.graphics2d.TextDrawer;
import com.sellevo.zengine.graphics2d.Viewport2D;

import java.lang.reflect.Array;

public class UILeaderboard extends UI {
	UILabel titleLabel;

	UILabel[] headerLabels;
	/**
	 * Indexed [column][row]: column 0 holds the rank, column 1 the player name and column 2 the
	 * score.
	 */
	UILabel[][] entryLabels;

	Scores centeredScores;
	Scores topScores;

	int mode;
	int maxEntries;
	int maxNameLength;

	/**
	 * Set from each accepted result message. It chooses the status text shown while no centered
	 * scores are held.
	 */
	boolean available = true;

	public UILeaderboard(Viewport2D vp) {
		super(vp);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * After this call, draw shows the status line until new results arrive for the current mode.
	 */
	public void resetScores() {
		centeredScores = null;
		topScores = null;
	}

	public boolean hasScores() {
		return centeredScores != null && topScores != null;
	}

	/**
	 * Registers the label under the given name in allElements and in elements, which places it in
	 * the UI's drawing. The label's font, color and uniform scale are read from the setup node.
	 */
	private void buildUILabel(UILabel label, Config setup, String title, String text) {
		TextDrawer td = (TextDrawer)label.drawer;

		label.setText(text);
		td.setFont(Z.assets.getAsset(SpriteFont.class, setup.readString("font", null)));
		td.setColorFilter(Color.colorFromString(setup.readString("color", null)));
		float scale = setup.readFloat("scale", 1.0f);
		td.setScale(new Vector2(scale, scale));

		allElements.set(title, label);
		elements.addItem(label);
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		if (centeredScores != null) {
			int i = 0;
			TArray<Score> scoresArray = centeredScores.getScoresArray();
			for (Score score : scoresArray) {
				entryLabels[0][i].setText(Long.toString(score.rank));
				String playerName = score.playerName;
				// Names longer than maxNameLength are cut to maxNameLength - 1 characters. For
				// example, with 15, a 20-character name keeps 14. A value of 0 or less turns the
				// cut off.
				if (score.playerName != null && maxNameLength > 0
					&& score.playerName.length() > maxNameLength) {
					playerName = score.playerName.substring(0, maxNameLength - 1);
				}
				entryLabels[1][i].setText(playerName);
				entryLabels[2][i].setText(score.scoreString);

				i++;
				if (i == maxEntries) {
					break;
				}
			}

			// Rows that no score reached are blanked, so text from the previous draw does not
			// remain.
			for (; i < maxEntries; i++) {
				entryLabels[0][i].setText(null);
				entryLabels[1][i].setText(null);
				entryLabels[2][i].setText(null);
			}
		} else {
			for (int i = 0; i < maxEntries; i++) {
				entryLabels[0][i].setText(null);
				entryLabels[1][i].setText(null);
				entryLabels[2][i].setText(null);
			}
			// The status goes in the name column of the middle row. For example, maxEntries 5 uses
			// row 2.
			entryLabels[1][maxEntries / 2].setText(available ? "LOADING DATA" : "NOT LOGGED IN");
		}

		if (topScores != null) {
			if (!topScores.getScoresArray().isEmpty()) {
				// The first top score always overwrites row 0, replacing whatever the centered
				// scores put there.
				Score top = topScores.getScoresArray().get(0);

				entryLabels[0][0].setText(Long.toString(top.rank));
				String playerName = top.playerName;
				if (top.playerName != null && maxNameLength > 0
					&& top.playerName.length() > maxNameLength) {
					playerName = top.playerName.substring(0, maxNameLength - 1);
				}
				entryLabels[1][0].setText(playerName);
				entryLabels[2][0].setText(top.scoreString);
			}
		}

		super.draw(vp, layer);
	}

	@Override
	public void set(Config config) {
		// The base UI config is applied first. The LeaderboardSetup child is required, together
		// with its four offset and count parameters.
		super.set(config);

		Config lbSetup = config.getFirstChild("LeaderboardSetup");
		if (lbSetup == null) {
			throw new EngineInvalidStateException("LeaderboardSetup required.");
		}

		lbSetup.assertParamsExists("headerOffset", "firstEntryOffset", "entryOffset", "maxEntries");
		float headerOffsetY = lbSetup.readFloat("headerOffset", 0.0f);
		float firstEntryOffsetY = lbSetup.readFloat("firstEntryOffset", 0.0f);
		float entryOffsetY = lbSetup.readFloat("entryOffset", 0.0f);
		maxEntries = lbSetup.readInt("maxEntries", 5);

		float titleOffsetX = 0.0f, titleOffsetY = 0.0f;

		Config anchorNode = lbSetup.getFirstChild("Anchor");
		titleLabel = new UILabel(this);
		if (anchorNode != null) {
			titleOffsetX = anchorNode.readFloat("offsetX", 0.0f);
			titleOffsetY = anchorNode.readFloat("offsetY", 0.0f);
			titleLabel.anchor = UIElement.UIAnchorFromString(anchorNode.readString("my", "CENTER"));
			// When an Anchor node is present, it must supply relativeAnchor, because the null
			// default passed to UIAnchorFromString throws.
			titleLabel.relativeAnchor = UIElement.UIAnchorFromString(anchorNode.readString("relativeAnchor",
				null));
			titleLabel.setRelativeOffset(titleOffsetX, titleOffsetY);
		}

		buildUILabel(titleLabel, lbSetup.getFirstChild("Title"), "title", "Leaderboard");

		headerLabels = new UILabel[3];
		float rankOffsetX = lbSetup.readFloat("Rank.offsetX", 0.0f);
		headerLabels[0] = new UILabel(this);
		// The Rank, PlayerName and Score children must each contain a Header child and an Entry
		// child, since the lookups are chained without null checks.
		buildUILabel(headerLabels[0], lbSetup.getFirstChild("Rank").getFirstChild("Header"),
			"rankHeader", lbSetup.readString("Rank.text", "Rank"));
		headerLabels[0].relativeTo = titleLabel;
		headerLabels[0].setRelativeOffset(rankOffsetX, headerOffsetY);

		float playerOffsetX = lbSetup.readFloat("PlayerName.offsetX", 0.0f);
		maxNameLength = lbSetup.readInt("PlayerName.maxLength", 15);
		headerLabels[1] = new UILabel(this);
		buildUILabel(headerLabels[1], lbSetup.getFirstChild("PlayerName").getFirstChild("Header"),
			"playerHeader", lbSetup.readString("PlayerName.text", "PlayerName"));
		headerLabels[1].relativeTo = titleLabel;
		headerLabels[1].setRelativeOffset(playerOffsetX, headerOffsetY);

		float scoreOffsetX = lbSetup.readFloat("Score.offsetX", 0.0f);
		headerLabels[2] = new UILabel(this);
		buildUILabel(headerLabels[2], lbSetup.getFirstChild("Score").getFirstChild("Header"),
			"scoreHeader", lbSetup.readString("Score.text", "Score"));
		headerLabels[2].relativeTo = titleLabel;
		headerLabels[2].setRelativeOffset(scoreOffsetX, headerOffsetY);

		int[] dimensions = new int[]{
			3, maxEntries
		};
		// Creates a 3 by maxEntries array, so the first index is the column and the second is the
		// row.
		entryLabels = (UILabel[][])Array.newInstance(UILabel.class, dimensions);
		for (int i = 0; i < maxEntries; i++) {
			for (int j = 0; j < 3; j++) {
				entryLabels[j][i] = new UILabel(this);
				Config ec;
				String name;
				float offsetX;
				if (j == 0) {
					ec = lbSetup.getFirstChild("Rank").getFirstChild("Entry");
					name = new StringBuilder("rankEntry").append(i).toString();
					offsetX = rankOffsetX;
				} else if (j == 1) {
					ec = lbSetup.getFirstChild("PlayerName").getFirstChild("Entry");
					name = new StringBuilder("playerEntry").append(i).toString();
					offsetX = playerOffsetX;
				} else {
					ec = lbSetup.getFirstChild("Score").getFirstChild("Entry");
					name = new StringBuilder("scoreEntry").append(i).toString();
					offsetX = scoreOffsetX;
				}

				buildUILabel(entryLabels[j][i], ec, name, null);
				entryLabels[j][i].relativeTo = titleLabel;
				// Each row sits below the headers by firstEntryOffset plus i times entryOffset.
				// For example, with a headerOffset of 20, a firstEntryOffset of 30 and an
				// entryOffset of 25, row 2 is offset by 100.
				entryLabels[j][i].setRelativeOffset(offsetX, headerOffsetY + firstEntryOffsetY
					+ i * entryOffsetY);
			}
		}
	}

	@Override
	public boolean processMessage(EngineMessage message) {
		boolean handled = true;
		switch (message.getMessageId()) {
		case EngineMessage.GAMING_RESULT_CENTEREDSCORES:
			GamingMessageBody body = message.getBody(GamingMessageBody.class);
			// Results for another mode are ignored but still reported as handled. Only message ids
			// not listed here go to the base UI.
			if (body.getMode() == mode) {
				centeredScores = body.getScores();
				available = body.isAvailable();
			}
			break;
		case EngineMessage.GAMING_RESULT_TOPSCORES:
			body = message.getBody(GamingMessageBody.class);
			if (body.getMode() == mode) {
				topScores = body.getScores();
				available = body.isAvailable();
			}
			break;
		default:
			handled = super.processMessage(message);
			break;
		}

		return handled;
	}

}
