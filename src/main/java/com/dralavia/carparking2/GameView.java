package com.dralavia.carparking2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dralavia.carparking2.logic.Move;
import com.dralavia.carparking2.logic.Piece;
import com.dralavia.carparking2.logic.Stage;

/**
 * Draws the board and its pieces, and lets a finger slide one piece at a time along its axis. A
 * drag that leaves the piece somewhere else is reported as one move when the finger lifts.
 */
public class GameView extends View {

	public interface OnMoveListener {
		void onMove(Object sender, Move move);
	}

	// Drawable of each piece type, by Piece.type
	private static final int[] TYPE_TO_DRAWABLE = { R.drawable.car_red, R.drawable.car1, R.drawable.car2,
			R.drawable.car3, R.drawable.truck1, R.drawable.truck2, R.drawable.truck3 };

	private Stage _stage = null;
	private OnMoveListener _onMoveListener = null;
	private Paint _paint = new Paint();

	// The dragged piece, its position when the finger went down, and the square of it that was touched
	private int _pieceIndex = -1;
	private Point _from = null;
	private Point _grip = null;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStage(Stage stage) {
		_stage = stage;
	}

	public void setOnMoveListener(OnMoveListener listener) {
		_onMoveListener = listener;
	}

	private int getCellSize() {
		return Math.min(getWidth(), getHeight()) / Stage.BOARD_WIDTH;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cell = getCellSize();
		_paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, cell * Stage.BOARD_WIDTH, cell * Stage.BOARD_HEIGHT, _paint);
		// The exit, on the left of the red car's row
		_paint.setColor(Color.YELLOW);
		canvas.drawRect(0, Game.EXIT_POINT.y * cell, cell / 8, (Game.EXIT_POINT.y + 1) * cell, _paint);
		if (_stage == null)
			return;

		for (int i = 0; i < _stage.getPiecesCount(); i++) {
			Piece piece = _stage.getPiece(i);
			int width = piece.vertical ? 1 : piece.size;
			int height = piece.vertical ? piece.size : 1;
			Drawable drawable = getResources().getDrawable(TYPE_TO_DRAWABLE[piece.type]);
			drawable.setBounds(piece.position.x * cell, piece.position.y * cell,
					(piece.position.x + width) * cell, (piece.position.y + height) * cell);
			drawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int cell = getCellSize();
		if (_stage == null)
			return false;
		Point square = new Point((int) Math.floor(event.getX() / cell), (int) Math.floor(event.getY() / cell));

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			_pieceIndex = _stage.getPieceIndexAt(square);
			if (_pieceIndex < 0)
				return false;
			_from = new Point(_stage.getPiece(_pieceIndex).position);
			_grip = new Point(square.x - _from.x, square.y - _from.y);
			return true;
		case MotionEvent.ACTION_MOVE:
			slideTo(square);
			return true;
		case MotionEvent.ACTION_UP:
			slideTo(square);
			Point to = new Point(_stage.getPiece(_pieceIndex).position);
			int index = _pieceIndex;
			_pieceIndex = -1;
			if (!to.equals(_from) && _onMoveListener != null)
				_onMoveListener.onMove(this, new Move(index, _from, to));
			return true;
		}
		return false;
	}

	// Slides the dragged piece toward the square under the finger, up to the first blocked square
	private void slideTo(Point square) {
		Point target = new Point(square.x - _grip.x, square.y - _grip.y);
		_stage.movePieceTo(_pieceIndex, _stage.tryMovePieceTo(_pieceIndex, target));
		invalidate();
	}

}
