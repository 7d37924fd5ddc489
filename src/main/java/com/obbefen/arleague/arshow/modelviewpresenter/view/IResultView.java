/*
 * Contracts a view offers its presenter: a setter that receives the presenter and a set of result
 * callbacks. A progress variant of those callbacks adds loading updates.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view;

public interface IResultView<P> {
    /**
     * 结果界面
     * @param <Result>
     */
    public interface IBaseView<Result>{

        void startView();
        /**
         * The presenters in this code call these methods from the matching model-listener
         * callbacks.
         */
        void successView(Result result);

        void emptyView();

        void noDataView();

        void errorView(Throwable error);

        void finishView();
    }

    /**
     * 有进度的结果界面
     * @param <Result>
     */
    public interface IProgressView<Result> extends IBaseView<Result> {
        /**
         * Called with the total size, the current size and whether a download is under way.
         */
        void onLoading(long totalSize, long currentSize, boolean isDownLoading);
    }

    /**
     * 初始化presenter
     * @param p
     */
    void setPresenter(P p);
}
