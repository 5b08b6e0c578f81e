/*
 * Describes one block on the board by its top-left square, its orientation and its type, and looks
 * its size up from the type through typeToSize. The copy constructor and clone build a new Piece
 * with its own Point. The parcel methods write and read the fields in one fixed order, so the two
 * must change together.
 */
package com.dralavia.carparking2.logic;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class Piece implements Parcelable, Cloneable {

	// Piece's descriptors
	public static final int[] typeToSize = { 2, 2, 2, 2, 3, 3, 3 };

	// Data
	public Point position;
	public int size;
	public int type;
	public boolean vertical;
	public boolean flipped;

	public Piece() {
	}

	public Piece(Point position, int type, boolean vertical, boolean flipped) {
		// The Point is copied so that the new piece does not share the caller's Point.
		this.position = new Point(position);
		this.type = type;
		this.size = typeToSize[type];
		this.vertical = vertical;
		this.flipped = flipped;
	}

	public Piece(Piece source) {
		this(source.position, source.type, source.vertical, source.flipped);
	}

	public Piece(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(position.x);
		dest.writeInt(position.y);
		dest.writeInt(type);
		dest.writeInt(size);
		dest.writeByte((byte) (vertical ? 1 : 0));
		dest.writeByte((byte) (flipped ? 1 : 0));
	}

	private void readFromParcel(Parcel in) {
		position = new Point();
		position.x = in.readInt();
		position.y = in.readInt();
		type = in.readInt();
		size = in.readInt();
		vertical = in.readByte() != 0;
		flipped = in.readByte() != 0;
	}

	public static final Parcelable.Creator<Piece> CREATOR = new Parcelable.Creator<Piece>() {
		@Override
		public Piece createFromParcel(Parcel in) {
			return new Piece(in);
		}

		@Override
		public Piece[] newArray(int size) {
			return new Piece[size];
		}
	};

	@Override
	protected Piece clone() {
		return new Piece(this);
	}

}
