/*
 * Maps a stage's best move count to a five-star rating and a point value, and grades a player's
 * moves against that best as one to three cups.
 */
package com.dralavia.carparking2.util;

public class MakeStars {
	
	public enum Star {
		EMPTY_STAR,
		HALF_STAR, 
		FULL_STAR,
		SUPER_STAR
	}
	
	public static Star[] getStars(int bestMoves){
		Star[] stars = new Star[5];
		
		if(bestMoves>35) {
			for (int i = 0; i < stars.length; i++) {
				stars[i]=Star.SUPER_STAR;
			}
			return stars;
		}
		
		for (int i = 0; i < stars.length; i++) {
			stars[i]=Star.EMPTY_STAR;
		}
		
		// Each later star turns half and then full every three moves; for example, 15 gives two
		// full stars followed by three empty ones.
		if(bestMoves < 8) {
			stars[0]=Star.HALF_STAR;
		}else{
			if(bestMoves>7) stars[0]=Star.FULL_STAR;
			if(bestMoves>10) stars[1]=Star.HALF_STAR;
			if(bestMoves>13) stars[1]=Star.FULL_STAR;
			if(bestMoves>16) stars[2]=Star.HALF_STAR;
			if(bestMoves>19) stars[2]=Star.FULL_STAR;
			if(bestMoves>22) stars[3]=Star.HALF_STAR;
			if(bestMoves>25) stars[3]=Star.FULL_STAR;
			if(bestMoves>28) stars[4]=Star.HALF_STAR;
			if(bestMoves>31) stars[4]=Star.FULL_STAR;
		}
		return stars;
	}
	
	
	public static int getStarsCount(int bestMoves) {
		if(bestMoves>35) return 55;
		if(bestMoves>31) return 50;
		if(bestMoves>28) return 45;
		if(bestMoves>25) return 40;
		if(bestMoves>22) return 35;
		if(bestMoves>19) return 30;
		if(bestMoves>16) return 25;
		if(bestMoves>13) return 20;
		if(bestMoves>10) return 15;
		if(bestMoves>7) return 10;
		return 5;
	}
	
	public static int getCupScore(int bestMoves, int userMoves) {
		// A ratio above 0.8 earns 3 and one below 0.6 earns 1, otherwise 2; for example, a best of
		// 12 over 18 moves is 0.67, which gives 2.
		if((double)bestMoves/userMoves>0.8d) return 3;
		
		if((double)bestMoves/userMoves<0.6d) return 1;
		
		return 2;
		
	}
	
}
