package app.actionbar

/**
 * Stereo Mode
 *
 * @property UNDEFINED 未定义
 * @property TILE_COVERAGE 平铺覆盖
 * @property SPREAD_OUT 延展
 * @property STEREO_COVERAGE 立体覆盖
 * @property STEREO_ROTATION 立体旋转
 *
 */
enum class StereoMode {
    /**
     * UNDEFINED is declared first, so its ordinal is zero.
     */
    UNDEFINED, TILE_COVERAGE, SPREAD_OUT, STEREO_COVERAGE, STEREO_ROTATION;
}
