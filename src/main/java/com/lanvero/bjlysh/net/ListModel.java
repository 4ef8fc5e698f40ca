package com.lanvero.bjlysh.net;

import java.util.List;

/**
 * An answer holding one page of a list and the paging that goes with it.
 */
public class ListModel<T> extends BaseModel {
    private Result<T> result;

    public Result<T> getResult() {
        return result;
    }

    public static class Result<T> {
        private List<T> list;
        private Pagination pagination;

        public List<T> getList() {
            return list;
        }

        public Pagination getPagination() {
            return pagination;
        }
    }

    public static class Pagination {
        private int pageNum;
        private int pageSize;
        private int total;
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }
    }
}
