package com.incors.toolbox.badges;

import java.awt.image.BufferedImage;

/**
 * Draws a badge with a light halo: apply first lightens already visible target pixels near the
 * source toward white, by a 3x3 weighted sum of source alpha, then paints the source at its
 * offsets. Opacity, 50 by default, scales the halo strength as a percentage. The loops check the
 * shared abort flag; the inner returns skip the final draw, while the outer break still performs
 * it.
 */
public class ShadowLayer extends Layer {
	private BufferedImage source;
	private int opacity=50;
	private int offsetX=0;
	private int offsetY=0;
	
	public ShadowLayer(String name, BufferedImage source) {
		super(name);
		this.source=source;
	}	
	
	public BufferedImage getSource() {
		return source;
	}

	public void setOpacity(int opacity) {
		if (this.opacity<0 || this.opacity>100) throw new IllegalArgumentException("Invalid percentage: "+opacity);
		this.opacity=opacity;
	}
	
	public int getOpacity() {
		return opacity;
	}
	
	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void apply(BufferedImage image) {
	    // Weights for the 3x3 neighbourhood: the centre and the four edge neighbours count fully,
	    // the corners 0.6, for a total of 7.4.
	    float[][] brushData = { { 0.6f, 1.0f, 0.6f }, { 1.0f, 1.0f, 1.0f }, { 0.6f, 1.0f, 0.6f } };
		int w=source.getWidth();
		int h=source.getHeight();
		int imageW=image.getWidth();
		int imageH=image.getHeight();
		int startX,startY,endX,endY;

		// The scan covers the source rectangle plus one pixel on every side, clipped to the
		// target, so the halo can spread one pixel past the badge.
		startY=Math.max(offsetY-1,0);
		endY=Math.min(offsetY+h+1,imageH);
	
		for(int y=startY; y<endY; y++) {		
			startX=Math.max(offsetX-1,0);
			endX=Math.min(offsetX+w+1,imageW);

			if (Layer.abortFlag!=0) return;
			
			for(int x=startX; x<endX; x++) {
				int ip=image.getRGB(x,y);
				int a=(ip>>24)&0x000000ff;
				
				if (Layer.abortFlag!=0) return;

				// Only pixels with some alpha are lightened; fully transparent ones are left for
				// the final draw.
				if (a>0) {
				    int result=0;
				    for(int i=-1; i<=1 && Layer.abortFlag==0; i++) {
					    for(int j=-1; j<=1 && Layer.abortFlag==0; j++) {
					        // Neighbours outside the source bounds add nothing, so the halo is
					        // weaker at the badge's border.
					        if (x+i>=offsetX && x+i<offsetX+w &&
					            y+j>=offsetY && y+j<offsetY+h) {
	    				        int p=source.getRGB(x+i-offsetX,y+j-offsetY);
    					        a=(p>>24)&0x000000ff;	// the only component needed
    					        result+=(int)(a*brushData[i+1][j+1]);
   			   		        }
    					}
   					}
					// For a fully opaque interior pixel the sum is 4*153+5*255 = 1887, and
					// 1887/2.2 = 857 is capped at 255; at opacity 50 that gives a = 127.
					if (Layer.abortFlag==0) {
	                    // scale the weighted sum down and limit it to 0..255
	                    result=Math.min(255,(int)(result/2.2));
	                    // apply opacity setting
	   					a=result*opacity/100;
			   			
	   					if (a>0) {
							// lighten the target pixel towards white by the new alpha, keeping its own alpha
		    				int r=a+(((ip>>16)&0x000000ff)*(255-a)>>8);
		    				int g=a+(((ip>>8)&0x000000ff)*(255-a)>>8);
		    				int b=a+((ip&0x000000ff)*(255-a)>>8);
		    				
		                    int np=(((ip>>24)&0x000000ff)<<24) | (r<<16) | (g<<8) | b;
		    
		    				image.setRGB(x,y,np);
	   					}
	    			}
				}
			}
			if (Layer.abortFlag!=0) break;
		}
		// The source is drawn unblended over the halo, and this also runs after a break caused by
		// the abort flag.
		image.getGraphics().drawImage(source,offsetX,offsetY,null);
	}
}
