/*
 * Stores month records for a calendar as a singly linked chain: add appends at the tail, get finds
 * a node by year and month, and getCount walks a given number of steps from the head, wrapping
 * around.
 */
package com.project.common.calendar;

/**
 * カレンダーの月データ用の単方向 LiskedList
 */
public class Calendar_LiskedList {

    private Node head;

    public void add(Node new_node) {

        if (head != null) {
            //リストがあるとき
            Node tail = head;
            while (null != tail.nextNode)
                tail = tail.nextNode;
            //tailの後ろにnew_nodeを追加する
            tail.nextNode = new_node;

            // The counter raised here belongs to the node that was last before this add, not to
            // new_node.
            tail.m_count++;
        } else {
            //リストがない時
            head = new_node;
            head.m_count ++;
        }
    }


    public Node get(int year , int month) {

        Node tmp_head = head;
        Node r_node = null;

        while(true) {

            if(tmp_head == null){
                r_node = null;
                break;
            }

            // The first node matching both year and month is returned; later duplicates are never
            // reached, and null comes back when nothing matches.
            if ((tmp_head.m_year == year) && (tmp_head.m_month == month)) {
                r_node = tmp_head;
                break;
            }
            tmp_head = tmp_head.nextNode;
        }

        return r_node;
    }


    public Node getCount(int count) {
        Node tmp_head = head;

        // With three nodes, count 4 ends on the second node; count 0 returns head.
        for (int i = 0; i < count; i++) {
            tmp_head = tmp_head.nextNode;
            //末尾を越えたら先頭に戻る
            if(tmp_head == null){
                tmp_head = head;
            }
        }
        return tmp_head;
    }


    public static class Node {
        Node nextNode;

        int m_year;
        int m_month;
        int[] m_day;
        int m_day_index;
        int m_count;

        public Node(int year , int month , int[] day ,int day_index){

            m_year = year;
            m_month = month;
            // day needs at least 32 entries; its values are copied, so the caller's array stays
            // separate.
            m_day = new int[32];
            for(int i=0;i<32;i++){
                m_day[i] = day[i];
            }
            m_day_index = day_index;
            m_count = 0;
        }

        public Node(){
            m_year = 0;
            m_month = 0;
            m_day = new int[32];
            for(int i=0;i<32;i++){
                m_day[i] = 0;
            }
            m_day_index = 0;
            m_count = 0;
        }

    }
}
