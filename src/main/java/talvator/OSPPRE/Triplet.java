/*
 * Wraps an int array, usually one or three slots long, where -1 marks an empty slot. Every
 * constructor fills each slot with -1 before copying values in. hasEmptySlot, isEmpty, merge and
 * fillEmpty treat -1 as empty. When there is more than one slot, toString writes slots 1, 0, 2
 * through CodeFormatter.
 */
package talvator.OSPPRE;

public class Triplet {
    int [] values;

    /**
     * Copies the argument element by element, so later changes to the caller's array don't reach
     * this object. An empty array gives zero slots.
     */
    public Triplet(int[] values) {
        allocate(values.length);

        for (int i = 0; i < this.values.length; i++)
            this.values[i] = values[i];
    }

    private void allocate(int x) {
        this.values = new int[x];
        fill(-1);
    }

    public boolean allEqualTo(int val) {
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] != val) {
                return false;
            }
        }
        return true;
    }

    /**
     * Assumes three slots whenever there is more than one. A single-slot triplet is left
     * unchanged.
     */
    public void swapSecondAndThird() {
        if (this.values.length <= 1) {
            return;
        }
        int temp = this.values[1];
        this.values[1] = this.values[2];
        this.values[2] = temp;
    }

    public boolean hasEmptySlot() {
        for (int i = 0; i < this.values.length; i++)
            if (this.values[i] == -1)
                return true;
        return false;
    }

    public boolean isEmpty() {
        for (int i = 0; i < this.values.length; i++)
            if (this.values[i] != -1)
                return false;
        return true;
    }

    /**
     * When other is longer, this is widened to three slots that keep only its first value; then
     * only empty slots are filled. Example: [5] merged with [7, 8, 9] becomes [5, 8, 9], and [5,
     * -1, 3] merged with [1, 2, 4] becomes [5, 2, 3].
     */
    public void merge(Triplet other) {
        if (other.values.length > this.values.length)
            this.values = new int[]{this.values[0],-1,-1};

        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] == -1 && i < other.values.length)
                this.values[i] = other.values[i];
        }
    }

    public void fill(int val) {
        for (int i = 0; i < this.values.length; i++)
            this.values[i] = val;
    }

    public void fillEmpty(int val) {
        for (int i = 0; i < this.values.length; i++)
            if (this.values[i] == -1)
                this.values[i] = val;
    }

    public void set(int a, int b, int c) {
        this.values[0] = a;
        this.values[1] = b;
        this.values[2] = c;
    }

    @Override
    public String toString() {

        // For [1, 2, 3] this appends format(2), format(1), format(3). A single-slot triplet
        // appends only the format of its one value.
        StringBuffer buf = new StringBuffer();

        if (this.values.length > 1)
            buf.append(CodeFormatter.format(this.values[1]));

        buf.append(CodeFormatter.format(this.values[0]));

        if (this.values.length > 1)
            buf.append(CodeFormatter.format(this.values[2]));

        return buf.toString();
    }

    public Triplet(int a, int b, int c) {
        allocate(3);

        this.values[0] = a;
        this.values[1] = b;
        this.values[2] = c;
    }

    public Triplet(int a) {
        allocate(1);

        this.values[0] = a;
    }

    public Triplet(Triplet other) {
        allocate(other.values.length);

        for (int i = 0; i < this.values.length; i++)
            this.values[i] = other.values[i];
    }

    /**
     * Any index at or past the end returns -1, the same value as an empty slot, so the two cases
     * read alike.
     */
    public int get(int index) {
        if (index < this.values.length)
            return this.values[index];
        else
            return -1;
    }

    /**
     * Returns the internal array itself, so writes through it change this triplet.
     */
    public int[] getValues() {
        return this.values;
    }

    public boolean hasMultiple() {
        return this.values.length > 1;
    }

    public boolean sameAt(Triplet other, int index) {
        return this.values[index] == other.values[index];
    }

    public boolean isSingle() {
        return this.values.length == 1;
    }

    public void setFirst(int x) {
        setAt(0, x);
    }

    public void setAt(int i, int x) {
        this.values[i] = x;
    }
}
