/*
 * Supplies a generic mutable pair type and a lazily created singleton that makes the pairs.
 */
package com.tordetia.anusualremind.wtbx;

public class ParamsUtil {
    /**
     * Two 参数的总线仓库
     *
     * @param <F> 数据对应的变量1
     * @param <S> 数据对应的变量2
     */
    public static class ParamsTwo<F, S> {
        public F first;
        public S second;

        /**
         * Package-private, so code outside this package makes pairs through create.
         */
        ParamsTwo(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * 单例获取ParamsUtil对象
     */
    public static ParamsUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <F, S> ParamsTwo<F, S> create(F first, S second) {
        return new ParamsTwo<>(first, second);
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final ParamsUtil INSTANCE = new ParamsUtil();
    }
}
