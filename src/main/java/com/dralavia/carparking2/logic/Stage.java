/*
 * Holds a level's pieces on a 6x6 grid and answers where pieces sit and how far they can slide.
 * construct clones the given pieces and fills _board, where each cell holds the index of the piece
 * covering it, or -1 when it is empty. Every move must rewrite _board through fillPieceIndex so
 * the grid stays in step with the piece positions. canMovePieceTo tests one placement,
 * tryMovePieceTo slides toward a target until blocked, and movePieceTo commits the result. The
 * parcel and copy paths rebuild the board from the piece list rather than storing it.
 */
package com.dralavia.carparking2.logic;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Stage implements Parcelable, Cloneable {

	// Board's dimensions
	public static final int BOARD_WIDTH = 6;
	public static final int BOARD_HEIGHT = 6;

	// Data
	private Piece[] _pieces = null;
	private int[][] _board = new int[BOARD_WIDTH][BOARD_HEIGHT];
	private int _bestMoves = 0;

	// Init

	public Stage(Parcel in) {
		readFromParcel(in);
	}

	public Stage(List<Piece> pieces, int bestMoves) {
		construct(pieces);
		_bestMoves = bestMoves;
	}

	public Stage(Stage source) {
		this(Arrays.asList(source._pieces), source._bestMoves);
	}

	// Implementation of Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(Arrays.asList(_pieces));
		dest.writeInt(_bestMoves);
	}

	private void readFromParcel(Parcel in) {
		// The list comes back in the order it was written, so piece indices, and with them the
		// board contents, match the source Stage.
		ArrayList<Piece> pieces = in.readArrayList(Piece.class.getClassLoader());
		construct(pieces);
		_bestMoves = in.readInt();
	}

	private void construct(List<Piece> pieces) {
		// Copy pieces
		_pieces = new Piece[pieces.size()];
		for (int i = 0; i < pieces.size(); i++) {
			_pieces[i] = pieces.get(i).clone();
		}

		// Initialize board
		for (int i = 0; i < BOARD_WIDTH; i++) {
			for (int j = 0; j < BOARD_HEIGHT; j++) {
				_board[i][j] = -1;
			}
		}

		// Fill pieces
		for (int i = 0; i < _pieces.length; i++) {
			Piece piece = _pieces[i];
			fillPieceIndex(piece, i);
		}
	}

	// Iterate over the squares under the piece, and fill with data
	private void fillPieceIndex(Piece piece, int index) {
		// Horizontal pieces extend right along x and vertical ones extend along y from position;
		// nothing is bounds-checked here, so the whole piece must fit on the board.
		for (int i = 0; i < piece.size; i++) {
			int x = piece.vertical ? piece.position.x : piece.position.x + i;
			int y = piece.vertical ? piece.position.y + i : piece.position.y;
			_board[x][y] = index;
		}
	}

	// Access
	public int getBestMoves() {
		return _bestMoves;
	}

	public int getPiecesCount() {
		return _pieces.length;
	}

	public Piece getPiece(int index) {
		return _pieces[index];
	}

	/**
	 * Off-board points give -1, the same as an empty square, so callers cannot tell the two apart.
	 */
	public int getPieceIndexAt(Point position) {
		if (position.x >= 0 && position.x < BOARD_WIDTH && position.y >= 0 && position.y < BOARD_HEIGHT) {
			return _board[position.x][position.y];
		}
		return -1;
	}

	public Piece getPieceAt(Point position) {
		int id = getPieceIndexAt(position);
		return (id >= 0) ? _pieces[id] : null;
	}

	public boolean canMovePieceTo(int index, Point position) {
		Piece piece = _pieces[index];
		boolean canMove = true;

		// Iterate over the squares under the piece
		for (int i = 0; i < piece.size && canMove; i++) {
			int x = piece.vertical ? position.x : position.x + i;
			int y = piece.vertical ? position.y + i : position.y;

			// Check board limits and occupation
			canMove &= (x >= 0 && x < BOARD_WIDTH && y >= 0 && y < BOARD_HEIGHT && (_board[x][y] == -1 || _board[x][y] == index));
		}

		return canMove;
	}

	public Piece movePieceTo(int index, Point position) {
		Piece piece = _pieces[index];
		// Clean piece's old position
		fillPieceIndex(piece, -1);
		// Change piece's position
		piece.position = position;
		// New piece's position
		fillPieceIndex(piece, index);
		// Return the moved piece
		return _pieces[index];
	}

	public Point tryMovePieceTo(int index, Point position) {
		Piece piece = _pieces[index];

		// Stay in position
		Point lastPosition = new Point(piece.vertical ? piece.position.x : position.x, piece.vertical ? position.y : piece.position.y);

		Point newPosition = new Point(piece.position);
		// Moves one square per pass and stops at the last square that passed canMovePieceTo. For
		// example, a vertical piece of size 2 at (2,1) aiming at (2,4), with another piece at
		// (2,4), tests y=2 (covers 2 and 3, which are free) and then y=3 (covers 4, which is
		// taken), so it returns (2,2).
		do

		{
			Point testPosition = new Point(newPosition);

			if (piece.vertical) {
				if (testPosition.y < lastPosition.y) {
					testPosition.y++;
				} else if (testPosition.y > lastPosition.y) {
					testPosition.y--;
				}
			} else {
				if (testPosition.x < lastPosition.x) {
					testPosition.x++;
				} else if (testPosition.x > lastPosition.x) {
					testPosition.x--;
				}
			}

			if (canMovePieceTo(index, testPosition)) {
				newPosition = testPosition;
			} else {
				return newPosition;
			}

		} while (newPosition.x != lastPosition.x || newPosition.y != lastPosition.y);

		return newPosition;
	}


	@Override
	protected Object clone() {
		return new Stage(this);
	}

	public static final Parcelable.Creator<Stage> CREATOR = new Parcelable.Creator<Stage>() {
		@Override
		public Stage createFromParcel(Parcel in) {
			return new Stage(in);
		}

		@Override
		public Stage[] newArray(int size) {
			return new Stage[size];
		}
	};

}
