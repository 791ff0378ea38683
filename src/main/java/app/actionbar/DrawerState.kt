package app.actionbar

/**
 * Drawer 抽屉状态
 *
 * @property IDLE 闲置状态
 * @property LEFT_OPEN 左抽屉已打开
 * @property LEFT_CLOSE 左抽屉已关闭
 * @property RIGHT_OPEN 右抽屉已打开
 * @property RIGHT_CLOSE 右抽屉已关闭
 *
 */
enum class DrawerState {
    /**
     * Each side has its own open and closed states besides IDLE.
     */
    IDLE, LEFT_OPEN, LEFT_CLOSE, RIGHT_OPEN, RIGHT_CLOSE;
}
