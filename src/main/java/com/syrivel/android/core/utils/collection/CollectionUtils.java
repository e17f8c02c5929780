/*
 * Static helpers that copy lists, wrap linked lists in LinkedList subclasses that reject changes,
 * and join a collection's elements into one string. The copy helpers add the argument's elements
 * to a new ArrayList or LinkedList, so the list structure is new but the element objects are
 * shared. The two unmodifiable helpers each declare a local LinkedList subclass. That subclass
 * passes the given list to the LinkedList(Collection) constructor and overrides a set of mutators
 * to throw UnsupportedOperationException. No state is kept between calls.
 */
package com.syrivel.android.core.utils.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CollectionUtils {

    /**
     * Shallow copy: later adds or removes on either list don't affect the other, but both hold the
     * same element objects. A null argument fails in addAll with NullPointerException, and an
     * empty one gives an empty list.
     */
    public static <T> List<T> buildLinkedListCopy(List<T> buttons) {
        LinkedList<T> newButtons = new LinkedList<T>();
        newButtons.addAll(buttons);
        return newButtons;
    }

    /**
     * The declared return type is LinkedList rather than List, so the result also offers deque
     * read methods such as getFirst and peekLast.
     */
    public static <E> LinkedList<E> unmodifiableLinkedList(LinkedList<E> linkedList) {
        class UnmodifiableLinkedList<E> extends LinkedList<E> {

            /**
             * Fixed serialization id, needed because the subclass inherits LinkedList's
             * Serializable.
             */
            private static final long serialVersionUID = 1852883022547805424L;

            public UnmodifiableLinkedList(LinkedList<E> list) {
                super(list);
            }

            /**
             * Each override below has the same body: it throws UnsupportedOperationException
             * without touching the list. LinkedList methods that are not overridden here keep
             * their usual behaviour.
             */
            public boolean add(E e) {
                throw new UnsupportedOperationException();
            }

            public void add(int index, E e) {
                throw new UnsupportedOperationException();
            }

            public boolean remove(Object o) {
                throw new UnsupportedOperationException();
            }

            public E remove(int idx) {
                throw new UnsupportedOperationException();
            }

            public boolean addAll(Collection<? extends E> es) {
                throw new UnsupportedOperationException();
            }

            public boolean addAll(int i, Collection<? extends E> es) {
                throw new UnsupportedOperationException();
            }

            public boolean removeAll(Collection<?> es) {
                throw new UnsupportedOperationException();
            }

            public boolean retainAll(Collection<?> es) {
                throw new UnsupportedOperationException();
            }

            public void clear() {
                throw new UnsupportedOperationException();
            }

            public void addFirst(E e) {
                throw new UnsupportedOperationException();
            }

            public void addLast(E e) {
                throw new UnsupportedOperationException();
            }

            public boolean offer(E e) {
                throw new UnsupportedOperationException();
            }

            public boolean offerFirst(E e) {
                throw new UnsupportedOperationException();
            }

            public boolean offerLast(E e) {
                throw new UnsupportedOperationException();
            }

            public E removeFirst() {
                throw new UnsupportedOperationException();
            }

            public E removeLast() {
                throw new UnsupportedOperationException();
            }

            public E pollFirst() {
                throw new UnsupportedOperationException();
            }

            public E pollLast() {
                throw new UnsupportedOperationException();
            }

            public boolean removeFirstOccurrence(Object o) {
                throw new UnsupportedOperationException();
            }

            public boolean removeLastOccurrence(Object o) {
                throw new UnsupportedOperationException();
            }

            public E pop() {
                throw new UnsupportedOperationException();
            }

            public void push(E e) {
                throw new UnsupportedOperationException();
            }

            /**
             * set is overridden as well, so replacing an element by index throws just like
             * inserting or removing one.
             */
            public E set(int idx, E element) {
                throw new UnsupportedOperationException();
            }
        }

        return new UnmodifiableLinkedList<E>(linkedList);
    }

    /**
     * Same shallow copy as buildLinkedListCopy, but into an ArrayList, which gives constant-time
     * index access. Null input throws NullPointerException from addAll.
     */
    public static <T> List<T> buildArrayListCopy(List<T> buttons) {
        ArrayList<T> newList = new ArrayList<T>();
        newList.addAll(buttons);
        return newList;
    }

    /**
     * Takes and returns a LinkedList; the body matches unmodifiableLinkedList, with its own local
     * class of the same simple name.
     */
    public static <E> LinkedList<E> unmodifiableArrayList(LinkedList<E> listList) {
        class UnmodifiableLinkedList<E> extends LinkedList<E> {

            private static final long serialVersionUID = 1852883022547805424L;

            public UnmodifiableLinkedList(LinkedList<E> list) {
                super(list);
            }

            public boolean add(E e) {
                throw new UnsupportedOperationException();
            }

            public void add(int index, E e) {
                throw new UnsupportedOperationException();
            }

            public boolean remove(Object o) {
                throw new UnsupportedOperationException();
            }

            public E remove(int idx) {
                throw new UnsupportedOperationException();
            }

            public boolean addAll(Collection<? extends E> es) {
                throw new UnsupportedOperationException();
            }

            public boolean addAll(int i, Collection<? extends E> es) {
                throw new UnsupportedOperationException();
            }

            public boolean removeAll(Collection<?> es) {
                throw new UnsupportedOperationException();
            }

            public boolean retainAll(Collection<?> es) {
                throw new UnsupportedOperationException();
            }

            public void clear() {
                throw new UnsupportedOperationException();
            }

            public void addFirst(E e) {
                throw new UnsupportedOperationException();
            }

            public void addLast(E e) {
                throw new UnsupportedOperationException();
            }

            public boolean offer(E e) {
                throw new UnsupportedOperationException();
            }

            public boolean offerFirst(E e) {
                throw new UnsupportedOperationException();
            }

            public boolean offerLast(E e) {
                throw new UnsupportedOperationException();
            }

            public E removeFirst() {
                throw new UnsupportedOperationException();
            }

            public E removeLast() {
                throw new UnsupportedOperationException();
            }

            public E pollFirst() {
                throw new UnsupportedOperationException();
            }

            public E pollLast() {
                throw new UnsupportedOperationException();
            }

            public boolean removeFirstOccurrence(Object o) {
                throw new UnsupportedOperationException();
            }

            public boolean removeLastOccurrence(Object o) {
                throw new UnsupportedOperationException();
            }

            public E pop() {
                throw new UnsupportedOperationException();
            }

            public void push(E e) {
                throw new UnsupportedOperationException();
            }

            public E set(int idx, E element) {
                throw new UnsupportedOperationException();
            }
        }

        return new UnmodifiableLinkedList<E>(listList);
    }

    /**
     * Appends each element's string form followed by a comma, so the result always ends with a
     * comma when the collection has elements. For example, elements 1 and 2 give "1,2,", an empty
     * collection gives "", and a null element is written as "null". A null collection throws
     * NullPointerException at iterator().
     */
    public static <E> String collectionToString(Collection<E> collection) {
        StringBuilder sb = new StringBuilder();

        Iterator<E> iterator = collection.iterator();

        while (iterator.hasNext()) {
            sb.append(iterator.next() + ",");
        }

        return sb.toString();
    }
}
