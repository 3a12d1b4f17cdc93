/*
 * Orders points by descending x, then descending y, returning 0 only for equal coordinates;
 * Level.linkNodes sorts crossing points with it.
 */
package com.Selsarix.game.tuya;

import java.util.Comparator;

class PointComparator implements Comparator
{    
    final  Level owner;
    
    PointComparator(Level l) 
    {
		owner = l;
	}
    public int comparePoints(Point2 o1, Point2 o2) 
    {
		int ret=-1;
		if(!(o1.x > o2.x))
		{
			if(o1.x < o2.x)
			{
				ret=1;     
			}	
			else if(!(o1.y > o2.y))
			{    
				if(o1.y < o2.y)
				{
					ret=1;	   
				}
				else  
				{
					ret=0;	   
				}
			 }						
		 }  
		return ret;   
	}

    @Override
    public int compare(Object object1, Object object2) 
    {
	   return comparePoints((Point2)object1, (Point2)object2);
    }

}
