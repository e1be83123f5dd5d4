/*
 * Keeps one swappable SpeedState and applies it to the view on each refresh, so behaviour changes
 * only through setState. The idle and memory-scan states both stop the pulse; the scan-done state
 * leaves the view as it is.
 */
package android.support.v4.car;

/**
 * 首页加速按钮的状态: 空闲, 内存扫描中, 可加速. refresh 按当前状态更新按钮的脉冲动画:
 * 空闲和扫描中停止脉冲; 可加速时脉冲由结果动画结束后启动, 这里不再重复启动.
 */
public class SpeedPresenter {

    public interface SpeedView {
        void stopPulseAnimation();
    }

    interface SpeedState {
        void apply(SpeedView view);
    }

    private final SpeedView view;
    /**
     * Starts idle, so a refresh before any setState stops the pulse.
     */
    private SpeedState state = new IdleStatusState();

    public SpeedPresenter(SpeedView view) {
        this.view = view;
    }

    public void setState(SpeedState state) {
        this.state = state;
    }

    public void refresh() {
        state.apply(view);
    }
}

/** 空闲: 不提示加速. */
class IdleStatusState implements SpeedPresenter.SpeedState {
    @Override
    public void apply(SpeedPresenter.SpeedView view) {
        view.stopPulseAnimation();
    }
}

/** 内存扫描中: 扫描结束前不提示加速. */
class MemoryScanStatusState implements SpeedPresenter.SpeedState {
    @Override
    public void apply(SpeedPresenter.SpeedView view) {
        view.stopPulseAnimation();
    }
}

/** 扫描完成, 可加速: 保持结果动画启动的脉冲. */
class ScanStatusState implements SpeedPresenter.SpeedState {
    @Override
    public void apply(SpeedPresenter.SpeedView view) {
    }
}
