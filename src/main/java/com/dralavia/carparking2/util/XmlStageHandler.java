package com.dralavia.carparking2.util;

import android.content.Context;
import android.graphics.Point;

import com.dralavia.carparking2.logic.Piece;
import com.dralavia.carparking2.logic.Stage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a stage file, a stage element with its best move count holding one piece element per piece:
 * &lt;stage bestMoves="8"&gt;&lt;piece x="4" y="2" type="0" vertical="false" flipped="false"/&gt;...&lt;/stage&gt;.
 * Pieces keep the order of the file, so the first one is piece 0, the red car.
 */
public class XmlStageHandler extends DefaultHandler {

	private List<Piece> _pieces = new ArrayList<Piece>();
	private int _bestMoves = 0;
	private Stage _stage = null;

	public XmlStageHandler(Context context) {
	}

	/**
	 * Null until the closing stage element has been read.
	 */
	public Stage getStage() {
		return _stage;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("stage")) {
			_pieces.clear();
			_bestMoves = Integer.parseInt(attributes.getValue("bestMoves"));
		} else if (localName.equals("piece")) {
			Point position = new Point(Integer.parseInt(attributes.getValue("x")), Integer.parseInt(attributes.getValue("y")));
			_pieces.add(new Piece(position, Integer.parseInt(attributes.getValue("type")),
					Boolean.parseBoolean(attributes.getValue("vertical")), Boolean.parseBoolean(attributes.getValue("flipped"))));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("stage")) {
			_stage = new Stage(_pieces, _bestMoves);
		}
	}

}
