/*
 * Tries to read a barcode from each camera preview frame and, when nothing is found, looks for a
 * dense, near-square patch of light/dark transitions in the framing area so it can zoom the camera
 * toward it. handleMessage takes the frame bytes, width and height and runs decode on a fresh
 * RxJava thread. decode calls ZbarManager, then either posts the text to the activity's handler or
 * runs detectORCode and posts a failure. detectORCode binarizes a half-scale, rotated crop of the
 * luma plane and marks transitions with 999. It then groups them through ClusterPoint, refines
 * candidates with lockTarget, checks them again after surfaceBlur on the RGB crop, and derives a
 * zoom factor. mZoomTime, written from those worker threads, keeps zoom requests at least one
 * second apart.
 */
package com.zbar.lib.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.pptshell.R;
import com.nd.pptshell.util.Log;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.ZbarManager;
import com.zbar.lib.camera.CameraManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

final class DecodeHandler extends Handler {
    private static final String Tag = "DecodeHandler";
    /**
     * Receives decode_succeeded and decode_failed through its handler, which is checked for null
     * before each post.
     */
    CaptureActivity activity = null;
    /**
     * Time in ms of the last zoom request; detectORCode ignores frames for 1000 ms after it.
     */
    private long mZoomTime;
    /**
     * detectORCode needs at least this many 999 markers in the whole crop, and lockTarget needs
     * more than this many inside its window.
     */
    private static final int MIN_FEATURE_COUNT=80;
    private boolean isDebug=false;

    DecodeHandler(CaptureActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            // The frame bytes come in obj, the width in arg1 and the height in arg2; they are held
            // in final locals so the deferred work on another thread can read them.
            final byte[] data = (byte[]) message.obj;
            final int width = message.arg1;
            final int height = message.arg2;

            // defer runs decode only on subscription, and subscribeOn moves that onto a new thread
            // so this looper thread is not held up by decoding; just(null) emits one item so the
            // chain can complete.
            Observable.defer(new Func0<Observable<Void>>() {
                @Override
                public Observable<Void> call() {
                    decode(data, width, height);
                    return Observable.just(null);
                }
            })
            .observeOn(Schedulers.newThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any exception thrown by decode, including one from inside detectORCode, ends
                    // here and is reported as decode_failed, so the activity still gets a reply
                    // for the frame.
                    e.printStackTrace();
                    if(activity.getHandler() == null){
                        return;
                    }
                    try{
                        activity.getHandler().sendEmptyMessage(R.id.decode_failed);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onNext(Void aVoid) {

                }
            });

        }else if(message.what == R.id.quit){
            // Quits the looper of the thread this handler runs on, which ends its message loop.
            Looper looper = Looper.myLooper();
            if(looper != null){
                looper.quit();
            }
        }

    }

    private Rect lockTarget(List<Integer> data,int centerX,int centerY,int w,int h,float r){
        // Starts the recursive search at depth 0.
        return lockTarget(data,centerX,centerY,w,h,r,0);
    }

    /**
     * Scans a square window of half-size r around (centerX, centerY) in the w-wide marker list,
     * collecting the count, centroid and bounding box of 999 markers, then recenters on the
     * centroid and recurses while markers stay dense. The deepest level whose own call returns
     * null offers its box. If that box is not near square it returns null, so each outer level in
     * turn tries its own box. At most 13 windows are scanned, because a call reached with a count
     * above 12 returns null at once.
     */
    private Rect lockTarget(List<Integer> data,int centerX,int centerY,int w,int h,float r,int recursiveCount){
        if(recursiveCount > 12){
            return null;
        }
        Rect mRect=null;
        recursiveCount= ++recursiveCount;
        int left=w,right=0,top=h,bottom=0;
        int len=0;
        int sumX=0;
        int sumY=0;

        int maxR = w/2;
        // Row-major indices of the window's top-left and bottom-right corners, clamped to the
        // list. Example: w=100, center (50,40), r=10 gives start 3040 and end 5060.
        int start= (int) ((centerY-r)*w+(centerX-r));
        int end= (int) ((centerY+r)*w+(centerX+r));
        if(end>data.size()){
            end=data.size();
        }
        if(start<0){
            start=0;
        }

        // eY is the window's exclusive right column and sY its left column, clamped to [0, w];
        // despite the names they bound the x coordinate.
        int eY= (int) (centerX+r);
        int sY= (int) (centerX-r);

        if(sY<0){
            sY=0;
        }

        if(eY>w){
            eY=w;
        }

        for (int i = start; i < end; i++) {
            // Here row is the x coordinate of index i and col its y coordinate.
            int row=i%w;
            int col=i/w;

            // After passing the window's right edge, the index jumps to column sY of the next
            // line, and that pixel is handled in this same pass.
            if(row>=eY){
                col+=1;
                row=sY;
                i=col*w+row;

                if(i>=end){
                    break;
                }
            }

            int g=data.get(i);
            // 999 is the transition marker written by detectORCode; the other entries are 0 or
            // 255.
            if(g==999){
                len++;
                sumX+=row;
                sumY+=col;

                if(row<left){
                    left=row;
                }

                if(row>right){
                    right=row;
                }

                if(col<top){
                    top=col;
                }

                if(col>bottom){
                    bottom=col;
                }
            }
        }

        // Example: 100 markers in a 20 by 20 box give a density of 0.25, above the 0.15 needed to
        // recurse, provided r is still at most w/2.
        if(len>MIN_FEATURE_COUNT){
            int x=sumX/len;
            int y=sumY/len;
            double centerDis=Math.sqrt((x-centerX)*(x-centerX)+(y-centerY)*(y-centerY));
            Log.d(Tag,"len:"+len+"，centerDis:"+centerDis+";"+len*1.0f/((right-left)*(bottom-top)));
            if((right-left)*(bottom-top)!=0&&len*1.0f/((right-left)*(bottom-top))>0.15f&&r<=maxR){
                // When the centroid has not moved, the window grows by a factor of 1.2, so the
                // next call scans a wider area instead of repeating the same scan.
                if(centerDis==0){
                    r=r*1.2f;
                }
                mRect=lockTarget(data,x,y,w,h,r,recursiveCount);
                if(mRect==null){
                    // Reached only when the deeper search failed. right and bottom are the extreme
                    // marker coordinates themselves, so the box's width is one less than the count
                    // of columns spanned.
                    mRect=new Rect(left,top,right,bottom);
                    //筛选接近视正方形
                    if(mRect.height()==0||Math.abs(mRect.width()*1.f/mRect.height()-1)>=0.5){
                        Log.d(Tag,"不符合近视正方形");
                        mRect=null;
                    }else{
                        Log.d(Tag,"定位成功:"+mRect);
                    }
                }
            }else{
                Log.d(Tag,"系数阈值不满足 或 半径过大  r:"+r);
            }
        }else{
            Log.d(Tag,"特征点过少 len:"+len);
        }
        return mRect;
    }

    /**
     * Writes 999 over each value that differs by more than 10 from the last non-negative value,
     * when that value lay fewer than 4 places back, and returns how many were written. The
     * reference value is taken from the entry before it is overwritten, so a written 999 never
     * becomes the reference.
     */
    public static int findFeature(List<Integer> data){
        int count=0;
        Integer old=-1;
        int finalI=0;
        for (int i = 0; i < data.size(); i++) {
            Integer g=data.get(i);
            if(old!=g&&(Math.abs(g-old)>10)&&(i-finalI)<4){
                data.set(i,999);
                count++;
            }

            // Negative entries are not used as references, so runs of -1 do not reset the
            // comparison.
            if(g>-1){
                finalI=i;
                old=g;
            }
        }
        return count;
    }

    private void detectORCode(byte[] data, int width, int height){
        // Throttle: no search for one second after a zoom, which gives the camera time to apply
        // it.
        if(System.currentTimeMillis()-mZoomTime<1000){
            return;
        }
        long startTime=System.currentTimeMillis();
        // At half scale, the crop samples every second preview pixel in each direction, a quarter
        // of the work.
        float scale=0.5f;
        float ws= CameraManager.get().getPreviewWidthScale();
        float hs= CameraManager.get().getPreviewHeightScale();
        // The scaling below edits this new Rect rather than the rect returned by getFramingRect.
        Rect mRect=new Rect(CameraManager.get().getFramingRect());

        // Converts screen coordinates to preview pixels using the preview scale factors, then
        // halves them.
        mRect.left=(int)(mRect.left/ws*scale);
        mRect.right=(int)(mRect.right/ws*scale);
        mRect.top=(int)(mRect.top/hs*scale);
        mRect.bottom=(int)(mRect.bottom/hs*scale);

        int[] mDatas=new int[mRect.width()*mRect.height()];

        int k=0;
        int R[]=new int[mDatas.length];
        int G[]=new int[mDatas.length];
        int B[]=new int[mDatas.length];
        int rgb[];

        // The outer loop walks the crop's top..bottom range and the inner loop walks its
        // left..right range backwards, so crop x and y map to preview row and column. Dividing by
        // 0.5 doubles the index. Example: h=100, w=30, width=640 gives offset 128060, which is
        // preview row 200, column 60.
        for (int w=mRect.top;w<mRect.bottom;w++){
            for(int h=(int)(height*scale-mRect.left-1);h>=height*scale-mRect.right;h--){
                int offset=(int)((h*width+w)/scale);
                int c=(data[offset]&0xff);

                // RGB is kept in the same order as mDatas for the blur check on a locked box.
                rgb=decodeYUV420SPToRGB(data,width,height,offset%width,offset/width);
                R[k]=rgb[0];
                G[k]=rgb[1];
                B[k]=rgb[2];

                mDatas[k++]=c;
            }
        }
        List<Integer> feature=new ArrayList<>();

        // Luma above 200 counts as light (255), anything else as dark (0).
        int th=200;


        int old=0;
        int featureCount=0;

        for (int i = 0; i < mDatas.length; i++) {

            int g=mDatas[i]>th?255:0;

            // Each change between light and dark becomes a 999 marker. Because old starts at 0, a
            // light first pixel is counted, and because the list is flat, changes across a line
            // wrap are counted too.
            if(old!=g){
                feature.add(999);
                featureCount++;
            }else{
                feature.add(g);
            }
            old=g;

        }

        Log.d(Tag,"all feature len:"+featureCount+";v:"+featureCount*1.0f/(mRect.width()*mRect.height()));


        if(featureCount>=MIN_FEATURE_COUNT){

            long ts=System.currentTimeMillis();

            // ps is indexed [x][y]; only marker pixels get a ClusterPoint, and all others stay
            // null.
            ClusterPoint[][] ps=new ClusterPoint[mRect.width()][mRect.height()];

            for (int i = 0; i < feature.size(); i++) {
                int col=i%mRect.width();
                int row=i/mRect.width();
                if(feature.get(i)==999){
                    ps[col][row]=new ClusterPoint(col,row);
                }else{
                    ps[col][row]=null;
                }
            }

            if(isDebug&&ps.length>0){

            }

            // Only points whose cluster flag is above zero after cluster are counted below.
            ClusterPoint.cluster(ps);
            Log.d(Tag,"聚类 cost："+(System.currentTimeMillis()-ts));

            int max=0,maxIndex=0;

            // For each flag these maps hold the point count and the bounding box. LinkedHashMap
            // keeps the first-seen order, and the stable sort below preserves it for ties.
            Map<Integer,Integer> divide=new LinkedHashMap<>();
            Map<Integer,Rect> divideRect=new LinkedHashMap<>();

            for (int i = 0; i < mRect.height(); i++) {
                for (int j = 0; j < mRect.width(); j++) {
                    if(ps[j][i]==null||ps[j][i].getClusterFlag()<=0){
                        continue;
                    }
                    ClusterPoint clusterPoint=ps[j][i];
                    Integer c=divide.get(clusterPoint.getClusterFlag());
                    if(c==null){
                        c=0;
                    }

                    Rect rect=divideRect.get(clusterPoint.getClusterFlag());
                    if(rect==null){
                        rect=new Rect();
                        rect.left=clusterPoint.getX();
                        rect.right=clusterPoint.getX();
                        rect.top=clusterPoint.getY();
                        rect.bottom=clusterPoint.getY();
                        divideRect.put(clusterPoint.getClusterFlag(),rect);
                    }

                    if(clusterPoint.getX()<rect.left){
                        rect.left=clusterPoint.getX();
                    }

                    if(clusterPoint.getX()>rect.right){
                        rect.right=clusterPoint.getX();
                    }

                    if(clusterPoint.getY()<rect.top){
                        rect.top=clusterPoint.getY();
                    }

                    if(clusterPoint.getY()>rect.bottom){
                        rect.bottom=clusterPoint.getY();
                    }
                    divide.put(clusterPoint.getClusterFlag(),++c);
                    if(c>max){
                        max=c;
                        maxIndex=clusterPoint.getClusterFlag();
                    }
                }
            }

            Log.d(Tag,"聚类 total count："+divide.size());

            Set<Map.Entry<Integer,Integer>> es=divide.entrySet();
            List<Map.Entry<Integer,Integer>> divideSortList=new ArrayList<>();
            divideSortList.addAll(es);

            Collections.sort(divideSortList, new Comparator<Map.Entry<Integer, Integer>>() {
                @Override
                public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                    // Sorts in descending order of point count.
                    return o1.getValue()>o2.getValue()?-1:(o1.getValue()<o2.getValue()?1:0);
                }
            });

            // Up to three of the largest clusters are tried, largest first.
            List<Integer> topEntries=new ArrayList<>();
            for (int i = 0; i < divideSortList.size(); i++) {
                //计算前三个聚类结果
                if(i==3){
                    break;
                }
                topEntries.add(divideSortList.get(i).getKey());
            }

            int centerX=mRect.width()/2;
            int centerY=mRect.height()/2;
            int padding=(mRect.width()<mRect.height()?mRect.width():mRect.height())/20;
            Rect targetRect=null;

            for (int i = 0; i < topEntries.size(); i++) {
                Integer index=topEntries.get(i);
                Rect rect=divideRect.get(index);
                if(rect==null){
                    continue;
                }

                //筛选聚类结果接近视正方形
                if(!(Math.abs(rect.width()*1.f/rect.height()-1)<0.5)){
                    continue;
                }

                //定位不能占单个预览图太大，超过限定比例认为识别不出来
                if(Math.max(rect.width(),rect.height())>=(mRect.width()*3.f/5)){
                    continue;
                }

                int cx=rect.left+rect.width()/2;
                int cy=rect.top+rect.height()/2;
                // The starting search radius is half of the box's shorter side.
                int mr=rect.width()<rect.height()?rect.width()/2:rect.height()/2;

                Log.d(Tag,"聚类 flag："+index +", count:"+String.valueOf(divide.get(index))+",rect:"+rect);

                targetRect =lockTarget(feature,cx,cy,mRect.width(),mRect.height(),mr);
                if(targetRect!=null){
                    int lenNew= targetRect.width()*targetRect.height();
                    int nR[]=new int[lenNew];
                    int nG[]=new int[lenNew];
                    int nB[]=new int[lenNew];

                    // Copies the locked box out of the full-crop R, G and B arrays row by row,
                    // using a source stride of mRect.width().
                    for (int j = 0; j < targetRect.height(); j++) {
                        System.arraycopy(R,(targetRect.top+j)*(mRect.width())+targetRect.left,nR,j*targetRect.width(),targetRect.width());
                        System.arraycopy(G,(targetRect.top+j)*(mRect.width())+targetRect.left,nG,j*targetRect.width(),targetRect.width());
                        System.arraycopy(B,(targetRect.top+j)*(mRect.width())+targetRect.left,nB,j*targetRect.width(),targetRect.width());
                    }

                    Log.d(Tag,"surfaceBlur start, targetRect: " + targetRect);

                    // With score 18, weights drop to zero for differences of 45 or more, so pixels
                    // that far apart in value are not averaged together.
                    nR=surfaceBlur(nR,targetRect.width(),targetRect.height(),5,18);
                    nG=surfaceBlur(nG,targetRect.width(),targetRect.height(),5,18);
                    nB=surfaceBlur(nB,targetRect.width(),targetRect.height(),5,18);

                    Log.d(Tag,"surfaceBlur end");

                    featureCount=0;
                    old=0;

                    for (int j = 0; j < nR.length; j++) {
                        // Recomputes luma with BT.601 weights, re-thresholds it at 200, and counts
                        // the transitions that survive the smoothing.
                        int g= (int)(0.29900*nR[j]+0.58700*nG[j]+0.11400*nB[j]);
                        g=g>th?255:0;
                        if(old!=g){
                            featureCount++;
                        }
                        old=g;
                    }

                    Log.d(Tag,"after surfaceBlur,featureCount:"+featureCount+";zb:"+featureCount*1.0f/nR.length);

                    // Accepts the first candidate whose transition density is above 0.15. Example:
                    // 60 changes over 400 pixels give exactly 0.15 and fail, while 61 pass.
                    if(featureCount*1.0f/nR.length>0.15f){
                        break;
                    }else{
                        targetRect =null;
                    }
                }

            }


            //根据定位结果计算缩放比例

            if(targetRect!=null){
                // cY comes from the height and cX from the width because the crop's axes are
                // swapped against the preview; both are at half scale.
                int cY=(int)(height/2*scale);
                int cX=(int)(width/2*scale);

                // _compLW and _compRW are the distances from the centre to the crop's left and
                // right edges, and _compTH and _compBH the distances to its top and bottom;
                // _compLW is also the centre's x inside the crop.
                int _compLW=cY-mRect.left;
                int _compRW=mRect.right-cY;
                int _compTH=cX-mRect.top;
                int _compBH=mRect.bottom-cX;

                // A positive _dx means the target's centre lies left of the preview centre in crop
                // coordinates, and a positive _dy means it lies above.
                int _dx=_compLW-targetRect.centerX();
                int _dy=_compTH-targetRect.centerY();
                float zoomScale=0;

                if(_dx>0){
                    _dx=_compLW-targetRect.left;
                    // Each branch sets _dx and _dy to the target's far edges measured from the
                    // centre, picks the axis with the smaller gap to the frame edge, and divides
                    // by that half-size. Example: _compLW 100, _compTH 80, target left 40, top 50
                    // gives _dx 60, _dy 30 and gaps 40 and 50, so zoomScale is 0.6.
                    if(_dy>0){
                        _dy=_compTH-targetRect.top;
                        if((_compLW-_dx)<=(_compTH-_dy)){
                            zoomScale=_dx*1.f/_compLW;
                        }else{
                            zoomScale=_dy*1.f/_compTH;
                        }
                        Log.d(Tag,"zoomScale: left top");
                    }else{
                        _dy=targetRect.bottom-_compBH;
                        if((_compLW-_dx)<=(_compBH-_dy)){
                            zoomScale=_dx*1.f/_compLW;
                        }else{
                            zoomScale=_dy*1.f/_compBH;
                        }
                        Log.d(Tag,"zoomScale: left bottom");
                    }
                }else{
                    _dx=targetRect.right-_compRW;
                    if(_dy>0){
                        //TH
                        _dy=_compTH-targetRect.top;
                        if((_compRW-_dx)<=(_compTH-_dy)){
                            zoomScale=_dx*1.f/_compLW;
                        }else{
                            zoomScale=_dy*1.f/_compTH;
                        }
                        Log.d(Tag,"zoomScale: right top");
                    }else{
                        _dy=targetRect.bottom-_compBH;
                        //BH
                        if((_compRW-_dx)<=(_compBH-_dy)){
                            zoomScale=_dx*1.f/_compLW;
                        }else{
                            zoomScale=_dy*1.f/_compBH;
                        }
                        Log.d(Tag,"zoomScale: right bottom");
                    }
                }

                Log.d(Tag,"zoomScale:"+zoomScale+",center:"+cY+","+cX+";dx:"+_dx+";dy:"+_dy);

                // Zooms only when zoomScale lies strictly between 0 and 0.9, passing 0.9/zoomScale
                // as the factor; 0.6 gives 1.5. mZoomTime then starts the one-second throttle.
                if(zoomScale>0&&zoomScale<0.9){
                    CameraManager.get().handleZoom(true,0.9f/zoomScale,false);
                    mZoomTime=System.currentTimeMillis();
                }

                if(isDebug){

                }
            }

            Log.d(Tag,"total cost:"+(System.currentTimeMillis()-startTime)+" mRect:"+targetRect);
        }else{
            Log.d(Tag,"初次筛选的特征点过少直接排除");
        }

    }

    /**
     * Compresses bm to JPEG at quality 100 in memory and writes the bytes to fullPath. Returns
     * true only if the write and flush succeed, and false after any exception, which is printed.
     * The finally block closes both streams even after the success return.
     */
    public static boolean saveBitmapToJpgFile(Bitmap bm, String fullPath) {
        ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
        FileOutputStream output = null;
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytesOutput);
            output = new FileOutputStream(fullPath);
            output.write(bytesOutput.toByteArray());
            output.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bytesOutput != null) {
                try {
                    bytesOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Asks ZbarManager for a code inside the preview framing rect, passing width minus rect.bottom
     * and rect.left as the offsets and the rect's height and width as the size, so the rect's axes
     * are swapped against the buffer.
     */
    private void decode(byte[] data, int width, int height) {
        Rect rect = CameraManager.get().getFramingRectInPreview();
        ZbarManager manager = new ZbarManager();
        String result = manager.decode(data, width, height, true,
                width - rect.bottom, rect.left, rect.height(),rect.width());
        // A non-null result is sent as decode_succeeded with the text in obj; a null result leads
        // to the zoom search and then decode_failed.
        if (result != null) {
            if (activity.getHandler() != null) {
                Message msg = new Message();
                msg.obj = result;
                msg.what = R.id.decode_succeeded;
                activity.getHandler().sendMessage(msg);
            }
        } else {

            Log.d(Tag,"detect:"+Thread.currentThread());
            // detectORCode runs before decode_failed is sent, so any zoom request comes ahead of
            // the failure reply.
            detectORCode(data,width,height);

            if (activity.getHandler() != null) {
                try{
                    activity.getHandler().sendEmptyMessage(R.id.decode_failed);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 根据阈值score获得亮度强度数组！
     *
     * @param score 指定阀值
     */
    public static int[] getIntensity(int score) {
        // The table is indexed by difference+255, covering -255..255; each weight is 2500 -
        // |difference|*1000/score, floored at 0. With score 18, a difference of 0 gives 2500, 9
        // gives 2000, and 45 or more gives 0. A score of 0 throws ArithmeticException from the
        // integer division.
        int[] i = new int[511];
        for (int j = -255; j <= 255; j++) {
            int is = 2500 - Math.abs(j) * 1000 / score;
            i[j + 255] = is < 0 ? 0 : is;
        }
        return i;
    }

    /**
     * 获得(x,y)周围半径n范围内像素的亮度值分布直方图
     */
    public static int[] getHist(int[] a, int w, int h, int x, int y, int n) {
        // The window covers columns x-n..x+n-1 and rows y-n..y+n-1, clipped to the image, with
        // exclusive upper bounds; for example, n=5 and x=2 give columns 0..6. Masking keeps every
        // value within 0..255.
        int[] hist = new int[256];
        int xx = x - n, yy = y - n;
        xx = xx < 0 ? 0 : xx;
        yy = yy < 0 ? 0 : yy;
        int xxx = x + n, yyy = y + n;
        xxx = xxx > w ? w : xxx;
        yyy = yyy > h ? h : yyy;
        for (int i = yy; i < yyy; i++) {
            for (int j = xx; j < xxx; j++) {
                int l = a[i * w + j] & 0xff;
                hist[l]++;
            }
        }
        return hist;
    }

    /**
     * @param a     像素数组，输入时每个像素用灰度表示
     * @param w,h   二维数组的宽度和高度
     * @param n     模糊半径
     * @param score 模糊阀值，0-255
     */
    public static int[] surfaceBlur(int[] a, int w, int h, int n, int score) {
        // Writes into a new array, so each window reads only unblurred input. The cost grows with
        // w*h*(2n)^2.
        int[] t = new int[a.length];
        int[] intensity = getIntensity(score);
        for (int i = 0; i < a.length; i++) {
            int x = i % w, y = i / w;
            int[] hist = getHist(a, w, h, x, y, n);
            int u = a[i];
            t[i] = surfaceBlur(u, intensity, hist);
        }
        return t;
    }

    /**
     * 返回a的模糊结果值
     */
    public static int surfaceBlur(int a, int[] intensity, int[] hist) {
        // depth makes intensity[i + depth] the weight for difference i - a, so a must be 0..255 to
        // stay inside the 511-entry table. Adding sumi/2 rounds to the nearest integer. Example:
        // a=100 with hist 1 at 100 and 1 at 109 and score 18 gives 468000 and 4500, so the result
        // is 104.
        int sume = 0, sumi = 0, depth = 255 - a;
        for (int i = 0; i < 256; i++) {
            int he = hist[i] * intensity[i + depth];
            sume += i * he;
            sumi += he;
        }
        // With no weight at all, the value is returned unchanged.
        return sumi > 0 ? (sume + (sumi >> 1)) / sumi : a;
    }

    // The method for decoding
    private void decodeYUV420SP(int[] rgba, byte[] yuv420sp, int width,
                                int height) {
        // Reads a Y plane followed by interleaved V,U pairs, one chroma row per two luma rows, and
        // fills rgba with opaque ARGB. The conversion is fixed point with coefficients scaled by
        // 1024.
        final int frameSize = width * height;
        for (int j = 0, yp = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, ++yp) {
                // Removes the luma offset of 16, flooring at 0.
                int y = (0xff & ((int) yuv420sp[yp])) - 16;
                if (y < 0)
                    y = 0;
                if ((i & 1) == 0) {
                    uvp += i;
                    v = (0xff & yuv420sp[uvp]) - 128;
                    u = (0xff & yuv420sp[uvp + 1]) - 128;
                }

                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                // Clamps to 18 bits, so that shifting right by 10 leaves an 8-bit channel.
                r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
                g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
                b = b < 0 ? 0 : (b > 262143 ? 262143 : b);

                // (r<<6)&0xff0000 places bits 10..17 of r in the red byte, and g>>2 and b>>10 do
                // the same for green and blue.
                rgba[yp] = 0xff000000 | ((r << 6) & 0xff0000)
                        | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    private int[] decodeYUV420SPToRGB(byte[] yuv420sp, int width,
                                int height,int i,int j) {
        // Converts the single pixel at column i, row j and returns {r, g, b}, each in 0..255.
        final int frameSize = width * height;

            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;

            int y = (0xff & ((int) yuv420sp[j*width+i])) - 16;
            if (y < 0)
                y = 0;
            // Both pixels of a pair use the V,U bytes at the even column, so i=4 and i=5 read the
            // same chroma.
            if ((i & 1) == 0) {
                uvp+=i;
                v = (0xff & yuv420sp[uvp++]) - 128;
                u = (0xff & yuv420sp[uvp++]) - 128;
            }else{
                uvp=uvp+i-1;
                v = (0xff & yuv420sp[uvp]) - 128;
                u = (0xff & yuv420sp[uvp+1]) - 128;
            }

            // Example: Y=235 with U=V=128 gives y=219 and 1192*219=261048, which is 254 after the
            // shift on all three channels.
            int y1192 = 1192 * y;
            int r = (y1192 + 1634 * v);
            int g = (y1192 - 833 * v - 400 * u);
            int b = (y1192 + 2066 * u);

            r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
            g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
            b = b < 0 ? 0 : (b > 262143 ? 262143 : b);

            int rgba =  (0xff000000 | ((r << 6) & 0xff0000)
                    | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff));

        int[] c={((0xff0000 & rgba)>>16),((0xff00 & rgba)>>8),(0xff & rgba)};

        return c;
    }
}
