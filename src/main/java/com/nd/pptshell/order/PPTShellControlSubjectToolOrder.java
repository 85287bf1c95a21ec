/*
 * Gives each subject tool, and a few control signals, a fixed integer code stored with the
 * constant and read back through getValue. Unlike the position-decoded enums in this package, the
 * code is not the ordinal: the declaration order is not numeric and the values jump in blocks. By
 * the values, each SUBJECTTOOL_GROUP_ constant sits on a round thousand (0x3E8 = 1000, 0x7D0 =
 * 2000, 0xBB8 = 3000, 0xFA0 = 4000), and the tools after it count up from there. No method here
 * turns an integer back into a constant, so a caller must compare against getValue.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 学讲工具子口令
 */
public enum PPTShellControlSubjectToolOrder {
    /**
     * PPTSC_NONE is the only constant whose value equals its ordinal. Ordinal 1 is
     * SUBJECTTOOL_GROUP_CLASS, whose value is 0x3E8 (1000).
     */
    PPTSC_NONE(0x00000000),//none

    /**
     * Block at 1000: CONTROL_M2P_LIBRA is 1001 and the tools count upward, but the codes are not
     * contiguous. Nothing here uses 0x3EF to 0x3F5, so CONTROL_M2P_MINDMAP jumps to 0x3F6.
     */
    SUBJECTTOOL_GROUP_CLASS(0x000003E8),

    CONTROL_M2P_LIBRA(0x000003E9),
    CONTROL_M2P_BALL(0x000003EA),

    CONTROL_M2P_DICE(0x000003EB),                 //骰子
    CONTROL_M2P_PLANT(0x000003EC),                //植物

    CONTROL_M2P_GRAPHCUT(0x000003ED),             //图形剪切
    CONTROL_M2P_ANALOGCLOCK(0x000003EE),          //模拟钟
    CONTROL_M2P_MINDMAP(0x000003F6),              //语文/思维导图
    /**
     * Codes 0x41A through 0x437 run without gaps in the lines below. 0x438 is not used, so
     * CONTROL_M2P_PINYIN_SPELLING is 0x439.
     */
    CONTROL_M2P_WORD_CARD(0x0000041A),            //语文词语卡片
    CONTROL_M2P_ACCELERATE(0x0000041B),           //物理/加速度
    CONTROL_M2P_LEVER_BALANCE_RULE(0x0000041C),   //物理/杠杆平衡规则
    CONTROL_M2P_FLOTAGE_TOOL(0x0000041D),         //物理/浮力
    CONTROL_M2P_CHARGED_PARTICLE_MOVEMENT(0x0000041E),            //物理/带电粒子运动
    CONTROL_M2P_DRAW_CIRCUITS(0x0000041F),                          //物理/画电路图
    CONTROL_M2P_COLLISION_TOOL(0x00000420),                         //物理/碰撞工具
    CONTROL_M2P_ECHO(0x00000421),                                   //物理/回声
    CONTROL_M2P_ELASTIC_POTENTIAL_ENERGY(0x00000422),               //物理/弹性势能
    CONTROL_M2P_SLIDING_FRICTION_FORCE(0x00000423),                 //物理/滑动摩擦力
    CONTROL_M2P_GALILEAN_OBLIQUITY(0x00000424),                     //物理/伽利略斜面
    CONTROL_M2P_KINETIC_ENERGY(0x00000425),                         //物理/动能势能模型
    CONTROL_M2P_LIGHT_POLARIZATION(0x00000426),                     //物理/光的偏振
    CONTROL_M2P_MAGNETIC_SENSOR_LINE(0x00000427),                   //物理/磁感线
    CONTROL_M2P_MAGNETIC_AMPERE_FORCE(0x00000428),                  //物理/磁场中受安培力
    CONTROL_M2P_SUSPENDING_METHOD(0x00000429),                      // 物理/悬挂法
    CONTROL_M2P_FORMATION_WAVES(0x0000042A),                        //  物理/生成波
    CONTROL_M2P_MICROMETER_CALIPER(0x0000042B),                     //物理测微卡尺
    CONTROL_M2P_MOMENTUM_CONSERVATION_LAW(0x0000042C),              //动量守恒定律
    CONTROL_M2P_RESULTANT_FORCE(0x0000042D),                        //合力
    CONTROL_M2P_ELECTROSTATIC_FORCE(0x0000042E),                    //静电力
    CONTROL_M2P_SUPERPOSITION_PRINCIPLE(0x0000042F),                //叠加原理
    CONTROL_M2P_LIGHT_REFLECTION(0x00000430),                       //光反射
    CONTROL_M2P_LIGHT_REFRACTION(0x00000431),                       //光折射
    CONTROL_M2P_DISPLACEMENT_TOOL(0x00000432),                      //位移工具
    CONTROL_M2P_STRING_OSCILLATOR(0x00000433),                       //弦振子
    CONTROL_M2P_TOTAL_REFLECTION(0x00000434),                       //全反射
    CONTROL_M2P_TWO_SLIT_INTERFERENCE(0x00000435),              // 杨氏双缝干涉实验
    CONTROL_M2P_WAVE_DIFFRACTION(0x00000436),                         //衍射
    CONTROL_M2P_WAVE_SUPERPOSITION(0x00000437),         //波的叠加
    CONTROL_M2P_PINYIN_SPELLING(0x00000439),                    //语文/拼音与生字词
    /**
     * The list steps back here from 0x439 to 0x3F7 and fills 0x3F7 to 0x419 below. These ranges do
     * not overlap the ones above, so no two constants in the enum share a value.
     */
    CONTROL_M2P_ABACUS(0x000003F7),               //算盘
    CONTROL_M2P_AREA_COMPARISON(0x000003F8),      //面积比较
    CONTROL_M2P_CENTRAL_ANGLE(0x000003F9),        //圆心角
    CONTROL_M2P_CENTRAL_SYMMETRY(0x000003FA),     //中心对称
    CONTROL_M2P_CIRCLE_AREA(0x000003FB),          //圆面积
    CONTROL_M2P_CIRCLE_RADIUS(0x000003FC),        //圆半径
    CONTROL_M2P_CIRCUMFERENCE_ANGLE(0x000003FD),  //圆周角
    CONTROL_M2P_COUNTER(0x000003FE),              //计数器
    CONTROL_M2P_CIRCULAR_CYLINDER_VOLUME(0x000003FF),//圆柱体积
    CONTROL_M2P_DRAINAGE(0x00000400),             //排水法
    CONTROL_M2P_MEETING_PROBLEM(0x00000401),      //相遇问题
    CONTROL_M2P_REC_AREA(0x00000402),             //矩形面积
    CONTROL_M2P_AXIAL_SYMMETRY(0x00000403),      //轴对称
    CONTROL_M2P_CIRCLE_ROTATE(0x00000404),       //旋转
    CONTROL_M2P_CIRCLE_TRANSLATION(0x00000405),  //平移
    CONTROL_M2P_HOMOTHETIC_TOOL(0x00000406),     //位似
    CONTROL_M2P_LEVER_BALANCE(0x00000407),       //杠杆平衡
    CONTROL_M2P_LINE_CIRCLE_POSITION(0x00000408),//直线与圆位置关系
    CONTROL_M2P_LINEAR_PROGRAMMING(0x00000409),  //线性规划
    CONTROL_M2P_NUMBER_AXIS_TOOL(0x0000040A),    //数轴
    CONTROL_M2P_NUMBER_PAIRS_TOOL(0x0000040B),   //有序数对
    CONTROL_M2P_PARABOLA_TOOL(0x0000040C),       //抛物线
    CONTROL_M2P_PARALLEL_LINE_SEGMENT(0x0000040D),//平行线分线段成比例
    CONTROL_M2P_POINT_CIRCLE_POSITION(0x0000040E),//点与圆位置关系
    CONTROL_M2P_POLAR_COORDINATE(0x0000040F),     //极坐标
    CONTROL_M2P_PICK_CARDS(0x00000410),           //抽卡片游戏
    CONTROL_M2P_PARALLEL_LINES(0x00000411),//平行线
    CONTROL_M2P_PALINDROME(0x00000412),//回文数
    CONTROL_M2P_ROTATION_INDEX(0x00000413),//回转数
    CONTROL_M2P_SHORTEST_PATH(0x00000414),//最短路径
    CONTROL_M2P_STATISTICAL_CHART(0x00000415),//统计图
    CONTROL_M2P_GRAPHIC_STABILITY(0x00000416),//数学/图形稳定性
    CONTROL_M2P_FRACTION(0x00000417),             //真假分数
    CONTROL_M2P_SOLID_RESTORE(0x00000418),        //立体还原
    CONTROL_M2P_TOWERBLOCK(0x00000419),           //通天塔


    /**
     * Block at 2000: eleven tools run from CONTROL_M2P_CALC at 0x7D1 (2001) to
     * CONTROL_M2P_FUNCTION_CURVE at 0x7DB (2011).
     */
    SUBJECTTOOL_GROUP_COMMON(0x000007d0),         //通用工具
    CONTROL_M2P_CALC(0x000007D1),                 //计算器
    CONTROL_M2P_RULER(0x000007D2),                //直尺
    CONTROL_M2P_RIGHTANGLE_BOARD(0x000007D3),            //大直角板
    CONTROL_M2P_ISOSCELES_RIGHTANGLE_BOARD(0x000007D4),  //小直角板
    CONTROL_M2P_PROTRACTOR(0x000007D5),           //量角器
    CONTROL_M2P_AXIS(0x000007D6),                 //坐标系
    CONTROL_M2P_DIVIDER(0x000007D7),              //圆规
    CONTROL_M2P_POINT(0x000007D8),                //点
    CONTROL_M2P_LINE(0x000007D9),                 //线
    CONTROL_M2P_ANGLE(0x000007DA),                //角
    CONTROL_M2P_FUNCTION_CURVE(0x000007DB),       //函数曲线

    /**
     * Block at 3000: seventeen shapes run from 0xBB9 (3001) to 0xBC9 (3017), with no gaps.
     */
    SUBJECTTOOL_GROUP_PLANE(0x00000bb8),          //平面图形
    CONTROL_M2P_EQUILATERAL_TRIANGLE(0x00000BB9), //等边三角形
    CONTROL_M2P_ISOSCELES_ANGLE(0x00000BBA),      //等腰直角三角形
    CONTROL_M2P_ISOSCELES_TRAPEZOID(0x00000BBB),  //等腰梯形
    CONTROL_M2P_OBTUSE_TRIANGLE(0x00000BBC),      //钝角三角形
    CONTROL_M2P_DIAMOND(0x00000BBD),              //菱形
    CONTROL_M2P_PARALLELOGRAM(0x00000BBE),        //平行四边形
    CONTROL_M2P_ACUTE_TRIANGLE(0x00000BBF),       //锐角三角形
    CONTROL_M2P_SECTOR(0x00000BC0),               //扇形
    CONTROL_M2P_OVAL(0x00000BC1),                 //椭圆
    CONTROL_M2P_FIVEPOINTED_STAR(0x00000BC2),     //五角星
    CONTROL_M2P_ROUND(0x00000BC3),                //圆形
    CONTROL_M2P_RECTANGLE(0x00000BC4),            //矩形
    CONTROL_M2P_SQUARE(0x00000BC5),               //正方形
    CONTROL_M2P_HEXAGON(0x00000BC6),              //正六边形
    CONTROL_M2P_PENTAGON(0x00000BC7),             //正五边形
    CONTROL_M2P_RIGHTANGLE(0x00000BC8),           //直角三角形
    CONTROL_M2P_RIGHTANGLE_TRAPEZOID(0x00000BC9), //直角梯形

    /**
     * Block at 4000: ten solids run from 0xFA1 (4001) to 0xFAA (4010).
     */
    SUBJECTTOOL_GROUP_SOLID(0x00000FA0),          //立体图形
    CONTROL_M2P_HEMISPHERE(0x00000FA1),           //半球
    CONTROL_M2P_DIHEDRAL(0x00000FA2),             //二面角
    CONTROL_M2P_SPHERE(0x00000FA3),               //球
    CONTROL_M2P_THREE_PYRAMID(0x00000FA4),        //三棱锥
    CONTROL_M2P_PYRAMID(0x00000FA5),              //四棱锥
    CONTROL_M2P_ROUND_TABLE(0x00000FA6),          //圆台
    CONTROL_M2P_CYLINDER(0x00000FA7),             //圆柱
    CONTROL_M2P_TAPERED(0x00000FA8),              //圆锥
    CONTROL_M2P_CUBOID(0x00000FA9),               //长方体
    CONTROL_M2P_CUBE(0x00000FAA),                 //正方体
    /**
     * SUBJECTTOOL_OPEN and SUBJECTTOOL_CLOSE are declared last but carry the small values 1 and 2,
     * below every block. Their ordinals, the last two, bear no relation to those codes.
     */
    SUBJECTTOOL_OPEN(0x00000001),                  // the general tools open
    SUBJECTTOOL_CLOSE(0x00000002),                 // the general tools close
    ;
    /**
     * Holds the code for this constant. The constructor sets it once from the value in the
     * declaration, and since it is private nothing else in the enum reassigns it.
     */
    private int value;

    private PPTShellControlSubjectToolOrder(int value) {
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the stored code, for example 0x7D5 (2005) for CONTROL_M2P_PROTRACTOR. Use this
     * rather than ordinal() whenever a numeric code is needed.
     */
    public int getValue() {
        return value;
    }
}
