package cellinfo;

/** One cell the device sees. */
public class CellIdentity {
    public int network;
    public int cid;
    public int pci;
    public int tac;
}
