/*
 * Groups the non-null cells of a two-dimensional grid indexed [x][y] into density clusters.
 * cluster first gives each point the list of points in its square neighbourhood and marks it as a
 * core point when there are enough of them. It then walks the core points row by row and spreads
 * cluster numbers through their neighbour lists with setFlag. The numbering counter is static and
 * reset on each cluster call, so labels start at 1 and 0 means unassigned.
 */
package com.zbar.lib.decode;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚类点
 *
 */
public class ClusterPoint {

  private static int sNewFlag = 1;
  /**
   * The window reaches 10 cells each side and is clipped to the grid, so at most 21 x 21 = 441
   * cells are examined.
   */
  private static final int NEIGHBOURHOOD_DISTINCT = 20; //邻域方框边长
  /**
   * The count includes the point itself, since its own cell lies inside the window.
   */
  private static final int MIN_PTS = 20;                //当一个对象的邻域中的对象数，大于该阀值时，将聚类为核心点

  private boolean isCorePt;
  private int x;
  private int y;
  private List<ClusterPoint> nbhPoints = new ArrayList<>();
  private boolean isVisit = false;
  private int clusterFlag = 0;

  public ClusterPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public int getClusterFlag() {
    return this.clusterFlag;
  }

  public boolean isCorePt() {
    return isCorePt;
  }

  public int getX() {
    return x;
  }

  public void setX(int x) {
    this.x = x;
  }

  public int getY() {
    return y;
  }

  public void setY(int y) {
    this.y = y;
  }

  /**
   * 该聚类算法为 DBSCAN通过密度寻找簇 算法
   *
   * @param clusterPoints 数据阵列
   */
  public static void cluster(ClusterPoint[][] clusterPoints) {
    if (clusterPoints.length == 0) {
      return;
    }
    sNewFlag = 1;
    int targetWidth = clusterPoints.length;
    // Height comes from column 0, so every column is expected to have the same length.
    int targetHeight = clusterPoints[0].length;

    //先进行核心点聚类寻找簇
    for (int y = 0; y < targetHeight; y++) {
      for (int x = 0; x < targetWidth; x++) {
        if (clusterPoints[x][y] != null) {
          //计算每个点邻域点集合
          clusterPoints[x][y].findNbhPoints(clusterPoints);
        }
      }
    }

    //通过计算后的点集，遍历标示簇分组
    for (int y = 0; y < targetHeight; y++) {
      for (int x = 0; x < targetWidth; x++) {
        ClusterPoint point = clusterPoints[x][y];
        if (point != null && point.isCorePt) {
          // setFlag returns true only when the point took sNewFlag as a new label, so cluster
          // numbers stay consecutive.
          boolean next = point.setFlag(sNewFlag);
          if (next) {
            //如果该点能标示一次新簇，那么簇编号自增
            sNewFlag++;
          }
        }
      }
    }
  }

  /**
   * 遍历该点相邻簇，将同一类簇重新填写为标签
   *
   * @param flag 簇旗标
   */
  public boolean setFlag(int flag) {
    // Each point spreads labels at most once; a second call changes nothing and returns false.
    if (!isVisit) {
      //如果是没被处理的点，那么访问其领域点，填充簇类
      isVisit = true;

      final int lastFlag = flag;  //后续如果有填充进来的flag并且与上一次的本层flag不同，那么该点下的所有领域点都使用最新的

      // Example: unlabelled core A gets setFlag(1), labels itself and its unvisited neighbours 1,
      // and returns true. Later, core neighbour B, already labelled 1, gets setFlag(2), keeps 1,
      // relabels its unvisited neighbours 1 and returns false.
      if (this.clusterFlag == 0) {
        this.clusterFlag = flag; //如果该点还没从属于任何簇类，那么使用该flag表示
      } else {
        flag = this.clusterFlag;
      }

      for (int i = 0; i < nbhPoints.size(); i++) {
        ClusterPoint childPt = nbhPoints.get(i);
        if (!childPt.isVisit) {
          childPt.clusterFlag = flag;    //映射簇下的领域点组中所有未被访问点
        }
      }
      return lastFlag == flag;  //返回最终簇旗标，是否等于上一次簇旗标
    }
    return false;

  }

  /**
   * 计算该点周围领域内的点集
   *
   * @param clusterPoints 输入数据
   */
  public void findNbhPoints(ClusterPoint[][] clusterPoints) {
    if (clusterPoints.length == 0) {
      return;
    }
    //计算一个矩阵的距离点集合
    int targetWidth = clusterPoints.length;
    int targetHeight = clusterPoints[0].length;

    // The window is centred on the point's own x and y, so these must match its position in the
    // array.
    int leftX = x - NEIGHBOURHOOD_DISTINCT / 2;
    int rightX = x + NEIGHBOURHOOD_DISTINCT / 2;
    int upY = y - NEIGHBOURHOOD_DISTINCT / 2;
    int downY = y + NEIGHBOURHOOD_DISTINCT / 2;

    if (leftX < 0) {
      leftX = 0;
    }
    if (upY < 0) {
      upY = 0;
    }
    if (rightX >= targetWidth) {
      rightX = targetWidth - 1;
    }
    if (downY >= targetHeight) {
      downY = targetHeight - 1;
    }

    for (int j = upY; j <= downY; j++) {
      for (int i = leftX; i <= rightX; i++) {
        ClusterPoint point = clusterPoints[i][j];
        if (point != null) {
          nbhPoints.add(point); //临域点进入集合
        }
      }
    }

    // Points below MIN_PTS drop their list, so only core points carry neighbours that setFlag can
    // label.
    if (nbhPoints.size() >= MIN_PTS) {
      isCorePt = true;
    } else {
      //非核心点不保留邻域点集
      nbhPoints.clear();
    }

  }

}
