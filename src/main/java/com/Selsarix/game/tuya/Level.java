/*
 * Holds one puzzle round in which a shape is cut by the Shooter's line and scored by how evenly
 * the pieces share its area. startLevel loads the outline from LevelGeometry, records its area and
 * center, and puts the single piece on history. applyPhysics cuts every current piece and pushes
 * the new piece list so undo can step back. A cut sorts points by side of the line, marks the
 * crossing points with index 2, pairs them through linkNodes and lets splitShape follow those
 * pairs to build closed pieces. computeScore, rateStars and computeOffsets then rate and spread
 * the result.
 */
package com.Selsarix.game.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public class Level {
 
	/**
	 * Current pieces as ProgressRing objects; applyPhysics and undo replace the whole Vector.
	 */
	Vector lines=new Vector();
	public GameScreen callback;
	public static Bitmap particleBitmap;
	public static Bitmap bigCoinBitmap;
	public int subIndex=0;	
	public int starNum=5;
	
	/**
	 * Each element is a whole piece list; after startLevel or applyPhysics its last element is the
	 * same Vector as lines.
	 */
	public Vector history=new Vector();
	public Bitmap particleImage;
	public int levelIndex;
	public float totalArea;
	public float startX;
	public float startY;
	public int turnCount;
	public Context context;
	public Random rand;

	public int[] colorTable =
	{
		0xFF00FF00, 0xFF00FFFF, 0xFFFFFF00, 0xFFEC870E, 0xFFFF00FF, 0xFFFF6103, 0xFF0000FF, 0xFF708069,
	};
		
	public Vector points;
	public Vector jointNodes;
	public boolean isInside;
	public boolean wasOutside;
	public int selectedIndex;
	public ProgressRing fullShape;
	public int requiredLines;		
	public boolean isSelecting;
	public int perfect;			
	public int failed;
	public boolean animating;
	public int phase;
	public int maxSteps;
	public Shooter physics;
	
	public final int cellSize = 20;
	public Level(Context c, int level, GameScreen gs){
		context=c;
		callback = gs;
		subIndex=0;
		rand=new Random();
		loadBitmaps();
	}
	
	/**
	 * Keeps each pixel's alpha and replaces its red, green and blue with those of color; pixels
	 * equal to 0 stay 0. With color 0xFF00FF00, pixel 0x80FFFFFF becomes 0x8000FF00.
	 */
	private Bitmap tintBitmap(int color , Bitmap bitmap){
		int[] current = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(current, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int[] newTable = new int[current.length];
		int red = (color & 0x00ff0000) >> 16;
		int green = (color & 0x0000ff00) >> 8;
		int blue = (color & 0x000000ff) >> 0;
		for(int i=0;i<current.length;i++)
		{
			if(current[i] == 0)
			newTable[i] = 0;
			else{
				// The shift right sign-extends alphas above 0x7F, but shifting back by 24 drops
				// those bits, so the alpha comes back unchanged.
				newTable[i] = ((0xFF000000 & current[i]) >> 24) << 24 |(red << 16)|(green << 8)|(blue << 0);
			}
			
		}
		Bitmap nBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		nBitmap.setPixels(newTable, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return nBitmap;
	}

	public void loadBitmaps(){
		particleImage=BitmapLoader.loadBitmap(context,R.drawable.ipod_particle_00);
		bigCoinBitmap=BitmapLoader.loadBitmap(context,R.drawable.daqianbi);
	}
	public void onSelect(int x)
	{
		physics.setBallPosition(x);
	}
	public void onSwipe(int x,int y)
	{
		physics.onTouch(x, y);
	}
	
	/**
	 * Walks the edges of shape from begin to end, the last edge wrapping to begin, and gathers
	 * points into viceShape until crossings close a piece, which is added to shapes. An end of 0
	 * means the whole list; the recursive call passes a real end.
	 */
	public void splitShape(int begin,int end,ProgressRing shape,Vector fullpoints,Vector shapes)
	{
		ProgressRing viceShape=new ProgressRing();		
		if(end==0)
		{
			end=shape.points.size();		
		}
		for(int i=begin;i<end;i++)
		{
			int nextIndex;
			if(i==end-1)
			{
				nextIndex=begin;
			}
			else
			{
				nextIndex=i+1;
			}
			Point2 startNode=(Point2)shape.points.elementAt(i);
			Point2 endNode=(Point2)shape.points.elementAt(nextIndex);
			// Only an edge between two crossings can close or jump; ordinary points are just
			// collected below.
			if(startNode.index==2&&endNode.index==2)  
			{   
				// The two crossings were paired with each other by linkNodes, so the cut between
				// them becomes an edge of this piece.
				if(startNode.next == endNode&& endNode.next == startNode)   
				{
					viceShape.addSegmentPoints(startNode, endNode, 1);
				   Log.i("tt","1111111111111 : " + i);
				}
				else if(startNode.next!=null)  
				{ 
					viceShape.addSegmentPoints(startNode, startNode.next, 1); 
					viceShape.updateStats(totalArea);    
					if(viceShape.area!=0) 					
					{						
						// The partner is where this piece began, so its outline is closed: it is
						// kept and a fresh piece begins.
						if(viceShape.points.indexOf(startNode.next) == 0){
							shapes.add(viceShape);
							viceShape =  new ProgressRing();
							Log.i("tt","addover 22222222");
							Log.i("tt","22222222");
						}   
						else if(i>shape.points.indexOf(startNode.next))  
						{							
						}
						else 
						{						
							// The partner lies further along, so the points between belong to
							// another piece, built by recursing over i+1 up to the partner's
							// index.
							int mEnd = shape.points.indexOf(startNode.next);
							splitShape(i + 1, mEnd, shape, fullpoints, shapes);  
							Log.i("tt","addover 222222222222222222222221");
							Log.i("tt","22222222");
							// resume after the linked joint
							i = mEnd;
						}
							      					   
					}
				}
				else    
				{ 
					// A crossing with no partner closes the piece back to its first point, once it
					// has at least two points.
					if(viceShape.points.size()>1){						
						viceShape.addSegmentPoints(startNode, (Point2)viceShape.points.elementAt(0), 1); 
						viceShape.updateStats(totalArea);    
						if(viceShape.area!=0)    
						{
							shapes.add(viceShape);
							Log.i("tt","addover 333");
							Log.i("tt","333333333333333");
							viceShape=new ProgressRing();
						}					
					}
				} 
			}
			else
			{
				viceShape.points.add(startNode);
			}   
		}
		// Leftover points form a last piece kept only above 2% of the original area; with
		// totalArea 5000 it needs more than 100.
		viceShape.updateStats(totalArea);				
		if(viceShape.area!=0&&viceShape.area/totalArea>0.02F)
		{
			shapes.add(viceShape);
			Log.i("tt","addover end");
		}
	}

	public void drawLines(Canvas ctx)
	{
		ProgressRing tempShape;
		if(animating)
		{
			for(int i=0;i<lines.size();i++)
			{
				tempShape=(ProgressRing)lines.elementAt(i);
				
				// Grows the drawn part by a twentieth of the point count per frame: 200 points
				// gain 10 per frame and finish in 20 frames. The flag clears as soon as any piece
				// finishes.
				tempShape.drawnCount+=tempShape.points.size()/20;
				if(tempShape.drawnCount>=tempShape.points.size())
				{
					tempShape.drawnCount=tempShape.points.size();
					animating=false;
				}
				tempShape.draw(ctx);
			}
		}
		else
		{
			// While selecting, only the piece at selectedIndex is drawn.
			if(!isSelecting)
			{
				for(int i=0;i<lines.size();i++)
				{
					tempShape=(ProgressRing)lines.elementAt(i);
					tempShape.drawnCount=tempShape.points.size();
					tempShape.draw(ctx);
				}
			}
			else
			{
				for(int i=0;i<lines.size();i++)
				{				
					if(selectedIndex==i)
					{
						tempShape=(ProgressRing)lines.elementAt(i);
						tempShape.drawnCount=tempShape.points.size();
						tempShape.draw(ctx);
					}
				}
			}	
		}
		if(physics!=null)
		physics.draw(ctx);
		
	}

	/**
	 * Cuts every piece with the shooter's line into one new list; the old list stays in history
	 * for undo.
	 */
	public void applyPhysics(Shooter p) {
		
		
		
		Vector newShapes=new Vector();   
		Vector oldShapes=lines;			 
		for(int i=0;i<oldShapes.size();i++)  
		{
			  cutShape(((ProgressRing)oldShapes.elementAt(i)).points,p,newShapes);
		   }
		history.add(newShapes);		 
		lines=newShapes;
	
	}	 
   
	/**
	 * Points below the line go to pa, the rest to np. When the walk changes side, the last point
	 * of the side being left is marked index 2, shared into the other list and recorded as a
	 * crossing; if that side is still empty, a copy of the current point is used.
	 */
	public void cutShape(Vector originalPoints,Shooter pLine,Vector newShapes){	   
		
		Point2 tempNode;		
		// jointNodes is a shared field, cleared for each piece, and exists only after startLevel.
		jointNodes.removeAllElements();		
		isInside=false;	 
		wasOutside=false;		
		ProgressRing pa=new ProgressRing();
		ProgressRing np=new ProgressRing();    
		for(int i=0;i<originalPoints.size();i++)    
		{
			tempNode=(Point2)originalPoints.elementAt(i);     
			if(pLine.isBelowLine(tempNode))      
			{
				if(wasOutside)
				{
					wasOutside=false;      
					isInside=true;					
					Log.i("tt","duankai");
					if(np.points.size()>0)  
					{ 
						((Point2)np.points.elementAt(np.points.size()-1)).index=2;		  
						pa.points.add((Point2)np.points.elementAt(np.points.size()-1)); 
						jointNodes.add((Point2)np.points.elementAt(np.points.size()-1));
					}
					else
					{
						Point2 endNode=new Point2(tempNode.x,tempNode.y);		
						endNode.index=2;
						pa.points.add(endNode);
						jointNodes.add(endNode);
					}
	   			}
				else
				{
					isInside=true;
					pa.points.add(new Point2(tempNode.x,tempNode.y));
				 }		      			
			}
			else
			{
				if(isInside)
				{					  
					isInside=false;   	 
					wasOutside=true;
					Log.i("tt","duankai");
					if(pa.points.size()>0){						
						((Point2)pa.points.elementAt(pa.points.size()-1)).index=2;
						np.points.add((Point2)pa.points.elementAt(pa.points.size()-1));	  
						jointNodes.add((Point2)pa.points.elementAt(pa.points.size()-1)); 
					}
					else
					{
						Point2 endNode=new Point2(tempNode.x,tempNode.y);	
						endNode.index=2;   
						np.points.add(endNode);		       			
						jointNodes.add(endNode); 	  
					}     							        			
				}   
				else 
				{      
					wasOutside=true;       
					np.points.add(new Point2(tempNode.x,tempNode.y));    
				}
			 }	  
		  }	 
	
		 Log.i("[bug]", "jiedian : " + jointNodes.size());
		
		 // Pairing must come before splitShape, which follows the next links it sets.
		 linkNodes(jointNodes,originalPoints,pLine);    
		if(pa.points.size()>1)  
		{ 
			((Point2)pa.points.elementAt(pa.points.size()-1)).index=2;		 
			splitShape(0,0,pa,originalPoints,newShapes); 
		}	 
		if(np.points.size()>1)  
		{  
			((Point2)np.points.elementAt(np.points.size()-1)).index=2;		    
			splitShape(0,0,np,originalPoints,newShapes); 
				
		}

	}

	/**
	 * Sorts crossings with PointComparator and links each one to the next in that order, the last
	 * wrapping to the first, both ways, when the midpoint lies inside the original outline and
	 * neither has a partner yet. For sorted A, B, C, D, once A and B are linked the pair B, C is
	 * skipped.
	 */
	public void linkNodes(Vector jointPoints,Vector originalPoints,Shooter physicsLine)
	{   
		Point2 tempPoint;
		Point2 currentPoint;
		int j;
		int endIndex;  
		
		Collections.sort(jointPoints,new PointComparator(this)); 
		for(int i=0;i<jointPoints.size();i++)
		{	
			if(i==jointPoints.size()-1)
			{  
				j=0; 
			} 
			else  
			{ 
				j=i+1;    
			} 
			endIndex=j;	  
				
			currentPoint=(Point2)jointPoints.elementAt(i);
			tempPoint=(Point2)jointPoints.elementAt(endIndex);   
			if(currentPoint.index==2&&tempPoint.index==2)
			{    
				if(isMidpointInside(currentPoint,tempPoint,originalPoints))   
				{	   
					
					if(currentPoint.next == null && tempPoint.next == null)
					{
						
						currentPoint.next=tempPoint;	
						tempPoint.next=currentPoint;    
						
						Log.i("tt"," set i: " + i);
						
					}
						
				  }
	      	}   
	 	} 	
	}
	 
	/**
	 * Appends each row as an x, y point to the shared points list.
	 */
	public void loadShape(float[][] baseShape){      
		
		Point2 tempPoint;
		for(int i=0;i<baseShape.length;i++)
		{
			tempPoint=new Point2(baseShape[i][0],baseShape[i][1]);
			points.add(tempPoint);
		}
	}
	public boolean isOutside(float fx,float fy){
		Point2 mousePoint=new Point2(fx,fy);
		return !isInsidePolygon(mousePoint,fullShape.points);
	}
	
	public boolean isMidpointInside(Point2 currentPoint,Point2 tempPoint,Vector originalPoints){
		Point2 tempPoint2=new Point2(currentPoint.x+(tempPoint.x-currentPoint.x)/2,currentPoint.y+(tempPoint.y-currentPoint.y)/2);
		return isInsidePolygon(tempPoint2, originalPoints);
	}
	/**
	 * Ray test: counts edges whose crossing with the point's horizontal line lies to its right; an
	 * odd count means inside. Level edges are skipped, and the half-open y range counts a shared
	 * vertex once. For square (0,0),(10,0),(10,10),(0,10) and point (5,5), only the edge at x=10
	 * counts, so the result is true.
	 */
	public boolean isInsidePolygon(Point2 testPoint,Vector originalPoints) 
	{
		int j = 0;
		int flag = 0;	
		for(int i=0;i<originalPoints.size();i++)
		{	
			if(i==originalPoints.size()-1)
			{
				j=0;
			}
			else
			{
				j=j+1;
			}
			
			if(((Point2)originalPoints.elementAt(i)).y==((Point2)originalPoints.elementAt(j)).y)  
				continue;   

			if(testPoint.y>=((Point2)originalPoints.elementAt(i)).y&&testPoint.y<((Point2)originalPoints.elementAt(j)).y||testPoint.y>=((Point2)originalPoints.elementAt(j)).y&&testPoint.y<((Point2)originalPoints.elementAt(i)).y)
			{
				if(testPoint.x<(((Point2)originalPoints.elementAt(j)).x-((Point2)originalPoints.elementAt(i)).x)*(testPoint.y-((Point2)originalPoints.elementAt(i)).y)/(((Point2)originalPoints.elementAt(j)).y-((Point2)originalPoints.elementAt(i)).y)+((Point2)originalPoints.elementAt(i)).x)
				{
					flag++;
				}
			}
		}
		if(flag%2>0)                              
		{
			return true;
		}	
		return false;		
	}	
	

	/**
	 * levelIndex and subIndex pick the LevelGeometry entry; a one-row entry goes straight to the
	 * ProgressRing constructor, otherwise each row becomes a point.
	 */
	public void startLevel(){
		animating=true;
		lines.removeAllElements();
		history.removeAllElements();
		if(lines.size()==0)
			Log.i("[bug]","0000000");
		jointNodes=new Vector();     
		jointNodes.removeAllElements(); 

		points=new Vector();
		points.removeAllElements();
		ProgressRing firstShape;
		
			if(LevelGeometry.shapePoints[levelIndex][subIndex].length==1)
			{
				
				firstShape=new ProgressRing(LevelGeometry.shapePoints[levelIndex][subIndex][0],points);
			}
			else
			{
				loadShape(LevelGeometry.shapePoints[levelIndex][subIndex]);
				firstShape=new ProgressRing(points);
			}
		fullShape=new ProgressRing(points);

		// The area computed here becomes totalArea, the base for the 2% cutoff in splitShape.
		firstShape.updateStats(1);
		
		totalArea=firstShape.area;
		startX =firstShape.centerX;
		startY=firstShape.centerY;
		
		lines.add(firstShape);
		// The first history entry is the lines Vector itself, holding the uncut shape.
		history.add(lines);
		
		physics=new Shooter(context, callback);
		physics.state=0;
		turnCount=0;
		
		phase=0;
		
		starNum=0;
		// Row 1 of the index entry is the piece count rateStars needs; maxSteps is row 0 plus one.
		requiredLines=LevelGeometry.shapeIndices[levelIndex][subIndex][1];	  
		maxSteps=LevelGeometry.shapeIndices[levelIndex][subIndex][0]+1;  
		failed=0;  
		particleBitmap=tintBitmap(colorTable[rand.nextInt(colorTable.length)], particleImage);
	}
	public void stepPhysics(){
		physics.updateBalls();
	}
	/**
	 * Keeps at least one entry, so the uncut shape is never dropped; it discards the newest list
	 * and makes the previous one current.
	 */
	public void undo()
	{
		Log.i("test","turnBack");
		if(history.size()<2)
			return;
		history.removeElementAt(history.size()-1);
		lines=(Vector)  history.elementAt(history.size()-1);         
	   	turnCount--;
	}
		
		
		/**
		 * Sums the percentages of all pieces but the last and gives the last the remainder,
		 * rounded to one decimal, so 33.3 and 33.3 leave 33.4.
		 */
		public void computeScore()         
		{
			
			float temp=0;      
			
			for(int i=0;i<lines.size()-1;i++)
			{
				ProgressRing pa=(ProgressRing)lines.elementAt(i);  
				pa.showPercent=true;
				temp=temp+pa.percent;
			}
			   
			ProgressRing finalShape=(ProgressRing)lines.elementAt(lines.size()-1); 
			finalShape.percent=100-temp;
			   
			finalShape.percent=(float)  Math.round(finalShape.percent*10)/10;    
			finalShape.showPercent=true;       
			   
			rateStars();
			computeOffsets();
		 }
		/**
		 * Sets each piece's offset to one seventh of its distance from the starting center, so a
		 * center 70 px to the right gives offsetX 10.
		 */
		public void computeOffsets(){         
		   	ProgressRing pa;
			for(int i=0;i<lines.size();i++)       
			{      
				pa=(ProgressRing)lines.elementAt(i);
				pa.offsetX=(pa.centerX-startX)/7;	    	
				pa.offsetY=(pa.centerY-startY)/7;
			}		
	   }
	   /**
	    * Only the required piece count is rated: minScore is 1 minus the smallest share over the
	    * even share. With 3 pieces and smallest 25%, 1 - 25/33.3 is 0.25, giving 4 stars; a value
	    * outside 0 to 1 gives 1 star.
	    */
	   public void rateStars()    
	   	{
	    	ProgressRing pa;
			if(lines.size()==this.requiredLines)    
			{    
				this.failed=0;  
				double minScore= 100;     
				for(int i=0;i<this.lines.size();i++)	
				{
					pa=(ProgressRing)this.lines.elementAt(i);
					if(minScore>pa.percent )  
					{ 
						minScore=pa.percent;  
					} 
				}
				
				minScore =1 - minScore/(100.0/this.requiredLines);
				 perfect=0;
				 if(minScore==0)
				 {
					 perfect=1; 
					 starNum=5;     
				 } 
				 else if(minScore>0&&minScore<=0.2)
				 {
					 starNum=5;     
				 } 
				 else if(minScore>0.2&&minScore<=0.4)
				 {   
					 starNum=4;   
				 } 
				 else if(minScore>0.4&&minScore<=0.6)
				 {  
					 starNum=3;     
				 } 
				 else if(minScore>0.6&&minScore<=0.8)
				 {
					 starNum=2;  
				 } 
				 else if(minScore>0.8&&minScore<=1)
				 {
					 starNum=1; 
				 } 
				 else 
				 {
					 starNum=1;
				 } 
				 Log.i("[dpc]","starNum : " + starNum + " num : " + minScore);
			}
			else    
			{  
				// Any other piece count fails with no stars.
				starNum=0;
	   			failed=1;    
	   			Log.i("[dpc]","faled : ");
			}
	   	}	
	}
