/*
 * Stores which piece moved and its start and end squares, and carries them through a Parcel as
 * five ints; writeToParcel and readFromParcel must keep the same order: index, from.x, from.y,
 * to.x, to.y.
 */
package com.dralavia.carparking2.logic;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One slide of one piece, from its old position to its new one, as kept on the undo and redo stacks.
 */
public class Move implements Parcelable {

	// Data
	public int pieceIndex;
	public Point from;
	public Point to;

	/**
	 * Keeps the given Points themselves, not copies, so later changes to them show in this move.
	 */
	public Move(int pieceIndex, Point from, Point to) {
		this.pieceIndex = pieceIndex;
		this.from = from;
		this.to = to;
	}

	public Move(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pieceIndex);
		// from and to must not be null here, since their coordinates are read.
		dest.writeInt(from.x);
		dest.writeInt(from.y);
		dest.writeInt(to.x);
		dest.writeInt(to.y);
	}

	private void readFromParcel(Parcel in) {
		pieceIndex = in.readInt();
		// Builds new Points, so a move read back shares none with the one written.
		from = new Point();
		from.x = in.readInt();
		from.y = in.readInt();
		to = new Point();
		to.x = in.readInt();
		to.y = in.readInt();
	}

	public static final Parcelable.Creator<Move> CREATOR = new Parcelable.Creator<Move>() {
		@Override
		public Move createFromParcel(Parcel in) {
			return new Move(in);
		}

		@Override
		public Move[] newArray(int size) {
			return new Move[size];
		}
	};

}
