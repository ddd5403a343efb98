/*
 * Plain holder for the four connection settings that also appear as columns of the Conexao table
 * (BDExterno, StrConexao, UserId, PassWord), with a getter and setter for each.
 */
package quavatro.nanocomanda;

public class Conn {

    String BDExterno;
    String StrConexao;
    String UserId;
    String PassWord;

    public Conn(){}

    /**
     * Stores the four values as given, with no checks. The no-argument constructor leaves all four
     * null.
     */
    public Conn(String BDExterno, String StrConexao, String UserId,String PassWord) {
        this.BDExterno = BDExterno;
        this.StrConexao = StrConexao;
        this.UserId = UserId;
        this.PassWord = PassWord;
    }

    public String getBDExterno() {
        return BDExterno;
    }

    public void setBDExterno(String BDExterno) {
        this.BDExterno = BDExterno;
    }

    public String getStrConexao() {
        return StrConexao;
    }

    public void setStrConexao(String strConexao) {
        this.StrConexao = strConexao;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }
    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        this.PassWord = passWord;
    }

}
