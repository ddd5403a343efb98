/*
 * Static helpers shared across the app: JDBC access, text and number formatting, date strings,
 * keyboard and dialog helpers, stock balances and permission flags. Every local database call
 * builds an ObjetoConexao from the connection settings held in modFuncoes, opens its own
 * Connection through Conexao and closes it before returning, except the query methods, whose
 * result set carries the connection until the caller closes it. The online variants read a second
 * group of modFuncoes fields that CriarConexaoOnline fills by parsing a Base64 constant. The stock
 * methods and GerarCodPedido build on CarregarRS, and Dir builds on Space.
 */
package quavatro.nanocomanda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Funcoes {
	
	/**
	 * Runs a SELECT on a fresh connection and returns a wrapped result set, or null when no
	 * connection is made or the query throws; callers must close the result to release its
	 * statement and connection.
	 */
	public static ResultSet CarregarRS (String Query){
		ResultSet rs = null;
		
		 try{

		      Conexao conexao = new Conexao();

			  ObjetoConexao objConexao = new ObjetoConexao();

		      objConexao.db_connect_string = modFuncoes.StrConexao;

		      objConexao.db_name = modFuncoes.BDExterno;

		      objConexao.db_userid = modFuncoes.UserId;

		      objConexao.db_password = modFuncoes.PassWord;

		      Connection conn = conexao.dbConnect(objConexao);

		      if(conn != null){

		    	  try{

		    		  Statement statement = conn.createStatement();

					  // The wrapper makes the caller's rs.close() release everything opened here,
					  // since no other reference to the statement or connection survives this
					  // method.
					  rs = fecharJunto(statement.executeQuery(Query));
					}
					catch(SQLException e){

					}      
			}
		 }
		 catch(Exception e){
			 
		 }
	
		 return rs;
	}
	
	// Closing the returned result set also closes its statement and connection, which are
	// opened for each query.
	private static ResultSet fecharJunto(final ResultSet rs) {
		// The dynamic proxy implements only the ResultSet interface and forwards every call to the
		// real result set.
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// Only the no-argument close() is intercepted; the order result set, then
				// statement, then connection follows the JDBC ownership chain.
				if (method.getName().equals("close") && args == null) {
					Statement st = rs.getStatement();
					Connection conn = st.getConnection();
					rs.close();
					st.close();
					conn.close();
					return null;
				}
				try {
					return method.invoke(rs, args);
				} catch (InvocationTargetException e) {
					// Rethrowing the cause makes callers see the driver's own SQLException rather
					// than the reflection wrapper.
					throw e.getCause();
				}
			}
		});
	}

	/**
	 * Closes a connection and ignores any SQLException, for use on error paths where the original
	 * error matters more.
	 */
	private static void fechar(Connection conn) {
		try { conn.close(); } catch (SQLException e) { }
	}

	/**
	 * Runs an INSERT or other update and returns "OK" on success, the exception's text on an SQL
	 * error, or a no-connection message when Conexao returns null.
	 */
	public static String Inserir (String Query){
		
		String resultado = "OK";
	
		     Conexao conexao = new Conexao();

		     ObjetoConexao objConexao = new ObjetoConexao();

		     objConexao.db_connect_string = modFuncoes.StrConexao;

		     objConexao.db_name = modFuncoes.BDExterno;

		     objConexao.db_userid = modFuncoes.UserId;

		     objConexao.db_password = modFuncoes.PassWord;

		     Connection conn = conexao.dbConnect(objConexao);

		     if(conn != null){

		    	  try{

		    		  Statement statement = conn.createStatement();

					  statement.executeUpdate(Query);
					  
					  // On success the connection is closed here; on failure the catch closes it
					  // through fechar, so both paths release it.
					  conn.close(); 

					}
					catch(SQLException e){

						resultado = e.toString();
						fechar(conn);
				  
					}      
			}else{
				resultado = "Sem conexão com o banco de dados!";
			}
		       
		     return resultado;
	}
	
/**
 * Runs an update and returns true only if a connection was opened and executeUpdate and close
 * succeeded; an SQL error returns false.
 */
public static boolean Atualizar (String Query){
	
	     Conexao conexao = new Conexao();

		     ObjetoConexao objConexao = new ObjetoConexao();

		     objConexao.db_connect_string = modFuncoes.StrConexao;

		     objConexao.db_name = modFuncoes.BDExterno;

		     objConexao.db_userid = modFuncoes.UserId;

		     objConexao.db_password = modFuncoes.PassWord;

		     Connection conn = conexao.dbConnect(objConexao);

		     if(conn != null){
		    	  // bolOk is never set to true; the catch uses it only to return false.
		    	  boolean  bolOk=false;

		    	  try{

		    		  Statement statement = conn.createStatement();

					  statement.executeUpdate(Query);
					  
					  conn.close(); 

					}
					catch(SQLException e){
				  
						fechar(conn);
						return bolOk;
					}      
			}
		     // Reached after a successful update or when no connection was made, so this yields
		     // true and false in those two cases.
		     return conn != null;
	}

	/**
	 * Same flow as Atualizar: true after a successful statement, false on an SQL error or with no
	 * connection.
	 */
	public static boolean Deletar (String Query) {
			     
		    Conexao conexao = new Conexao();

		    ObjetoConexao objConexao = new ObjetoConexao();

		    objConexao.db_connect_string = modFuncoes.StrConexao;

		    objConexao.db_name = modFuncoes.BDExterno;

		    objConexao.db_userid = modFuncoes.UserId;

		    objConexao.db_password = modFuncoes.PassWord;

		    Connection conn = conexao.dbConnect(objConexao);

            if(conn != null){
		    	  boolean  bolOk=false;

		    	  try{

		    		  Statement statement = conn.createStatement();

					  statement.executeUpdate(Query);
					  
					  conn.close(); 

					}
					catch(SQLException e){
				  
						fechar(conn);
						return bolOk;
					}      
			}
            return conn != null;
		   }
	
	/**
	 * Same flow and return values as Inserir: "OK", the exception text, or the no-connection
	 * message.
	 */
	public static String InserirItem (String Query){
		
		String resultado = "OK";
	
		     Conexao conexao = new Conexao();

		     ObjetoConexao objConexao = new ObjetoConexao();

		     objConexao.db_connect_string = modFuncoes.StrConexao;

		     objConexao.db_name = modFuncoes.BDExterno;

		     objConexao.db_userid = modFuncoes.UserId;

		     objConexao.db_password = modFuncoes.PassWord;

		     Connection conn = conexao.dbConnect(objConexao);

		     if(conn != null){

		    	  try{

		    		  Statement statement = conn.createStatement();

					  statement.executeUpdate(Query);
					  
					  conn.close(); 

					}
					catch(SQLException e){

						resultado = e.toString();
						fechar(conn);
				  
					}      
			}else{
				resultado = "Sem conexão com o banco de dados!";
			}
		       
		     return resultado;
	}
	
	/**
	 * Same flow as CarregarRS: a wrapped result set whose close() releases its statement and
	 * connection, or null on any failure.
	 */
	public static ResultSet CarregarRSitem (String Query){
		ResultSet rs = null;
		
		 try{

		      Conexao conexao = new Conexao();

			  ObjetoConexao objConexao = new ObjetoConexao();

		      objConexao.db_connect_string = modFuncoes.StrConexao;

		      objConexao.db_name = modFuncoes.BDExterno;

		      objConexao.db_userid = modFuncoes.UserId;

		      objConexao.db_password = modFuncoes.PassWord;

		      Connection conn = conexao.dbConnect(objConexao);

		      if(conn != null){

		    	  try{

		    		  Statement statement = conn.createStatement();

					  rs = fecharJunto(statement.executeQuery(Query));
					}
					catch(SQLException e){

					}      
			}
		 }
		 catch(Exception e){
			 
		 }
	
		 return rs;
	}
	
	/**
	 * Runs a parameterized statement whose only placeholder receives the image bytes; errors are
	 * printed and the connection is always closed in the finally block.
	 */
	@SuppressWarnings("resource")
	public static void SalvarImg(String Query, byte[] Img){
		
		 Conexao conexao = new Conexao();

		 ObjetoConexao objConexao = new ObjetoConexao();

	     objConexao.db_connect_string = modFuncoes.StrConexao;

	     objConexao.db_name = modFuncoes.BDExterno;

	     objConexao.db_userid = modFuncoes.UserId;

	     objConexao.db_password = modFuncoes.PassWord;

	     Connection conn = conexao.dbConnect(objConexao);
		
	     if(conn != null){
                 
	    	 try{
	    		 PreparedStatement state = conn.prepareStatement(Query);
				 
	    		 // The query must contain exactly one "?" placeholder, bound here as binary data.
	    		 state.setBytes(1, Img);
	    		
	    		 state.executeUpdate();
	    		 
	    		 state.close();

	    	 }
				catch(Exception e){
	                  e.printStackTrace();
				}
				finally{
					fechar(conn);
				}
	     }
	}
	
	/**
	 * Fits text to an exact width by cutting it at Tamanho characters or padding with spaces on
	 * the right; "abc" at 5 gives "abc  " and "abcdef" at 4 gives "abcd".
	 */
	public static String Dir(String Conteudo, int Tamanho){
		String resultado;
		Integer intLength = Conteudo.length();
		if (intLength <= Tamanho){
			resultado = Conteudo;
		}else{
		resultado = Conteudo.substring(0, Tamanho);
	}
	
	// Space is called only when padding is needed, which keeps it from receiving zero.
	if (resultado.length() < Tamanho){
		int tamanhoAtual = resultado.length();
		int espacos = Tamanho - tamanhoAtual;
		resultado = resultado + Space(espacos);
	}
	
	return resultado;
}

	
	/**
	 * Returns the bytes in the first column of the first row, or null when there is no row, no
	 * connection or an error.
	 */
	public static byte[] SelectImg(String Query){
		byte[] fileBytes = null;

		Conexao conexao = new Conexao();

		ObjetoConexao objConexao = new ObjetoConexao();

		objConexao.db_connect_string = modFuncoes.StrConexao;

		objConexao.db_name = modFuncoes.BDExterno;

		objConexao.db_userid = modFuncoes.UserId;

		objConexao.db_password = modFuncoes.PassWord;

		Connection conn = conexao.dbConnect(objConexao);

		if(conn != null){

			try{

				Statement state = conn.createStatement();

				ResultSet rs = state.executeQuery(Query);  

				if (rs.next()) { 
					fileBytes = rs.getBytes(1); 
				}

				// The connection is closed only after getBytes has copied the value out of the
				// result set.
				conn.close(); 

			}
			catch(Exception e){
				e.printStackTrace();
				fechar(conn);
			}
		}
		return fileBytes;
	}
		
	/**
	 * Creates and shows an untitled dialog with the message and returns it so the caller can
	 * dismiss it.
	 */
	public static AlertDialog Alerta(Context Context, String Mensagem){
		
		 AlertDialog alertDialog = new AlertDialog.Builder(Context).create();
		 
		 alertDialog.setTitle("");
		 alertDialog.setMessage(Mensagem);
		
		 alertDialog.show();
		 
		 return alertDialog;
	}
	
	public static void Mensagem(Context Context, String Mensagem){
		 
		 Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Current date as dd/MM/yyyy in the device's time zone.
	 */
	public static String getData(){
		
		String Data;
		
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy"); //Formato da data que será exibida.
				
		Data = df.format(new Date());
		
		return Data;
		
	}
	public static String getDataHora(){
		
		String DataHora;
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"); 
		
		DataHora = sdf.format(new Date());
		
		return DataHora;
		
	}
	
	/**
	 * Unlike getData and getDataHora this is not static, so it needs a Funcoes instance; returns
	 * HH:mm:ss in 24-hour form.
	 */
	public String getHora(){
		
		String Hora;
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss"); 
		
		Hora = sdf.format(new Date());
		
		return Hora;
		
	}
	
	/* Oculta o teclado */
	public static void hideKeyboard(Context context, View editText) {
	    // Hides the soft keyboard attached to the window that holds the given view.
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	       
	    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);    
	}
	
	public static void showKeyboard(Context context, View mEtSearch) {
	    // Focus is requested first so the keyboard toggled below opens for this view.
	    mEtSearch.requestFocus();
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * Converts a size in dp to pixels with the screen density, adding 0.5 before truncation to
	 * round; for example 45 at density 1.5 gives 67.5 + 0.5, so 68. Returns 0 if reading the
	 * density throws.
	 */
	public static int setHeight(Context context, int parAltura){
		int height_ = 0;
		
		try{
	    float scale = context.getResources().getDisplayMetrics().density;
	    height_ = (int) (parAltura*scale + 0.5f);
		}catch(Exception e){
			
		}
		return height_;	
	}
	
    /**
     * Parses a period-decimal string and formats it with two decimals, then turns periods into
     * commas; in a locale that prints periods, "12.5" becomes "12,50". A non-numeric string throws
     * NumberFormatException to the caller.
     */
    public static String FormatValor(String parValor){
    	
    	DecimalFormat df = new DecimalFormat("0.00");
    	
    	Double total = Double.parseDouble(parValor);
    	
    	return df.format(total).replace(".", ",");
    }
    
    /**
     * Formats with thousands grouping and two decimals using the default locale's symbols.
     */
    public static String FormatTotal(String parValor){
    	String vt;
    	
    	DecimalFormat df = new DecimalFormat("####,###,##0.00");
    	
    	Double total = Double.parseDouble(parValor);
    	
    	vt = df.format(total);
    
    	if(getIdioma().equals("PORTUGUÊS")){
    		
    	}else{
    		
    		// Outside Portuguese the comma and period are swapped through ";" as a temporary mark,
    		// so an English "1,234.50" becomes "1.234,50".
    		vt = vt.replace(",", ";").replace(".", ",").replace(";", ".");
    	}
    	
    	return vt;
    }
    
    /**
     * Returns the default locale's language name in upper case, or "Vazio" if reading it throws;
     * FormatTotal compares the result with "PORTUGUÊS".
     */
    public static String getIdioma(){
		String idioma = "Vazio";
		
		try{
		 Locale loc = Locale.getDefault();
		 
		 idioma = loc.getDisplayLanguage();
		 
		 idioma = idioma.toUpperCase();
		}
		catch (Exception e){
			 
		 }
		 
		// PORTUGUÊS
		// ENGLISH

		
		return idioma;
	}
    
    /**
     * Accepts comma or period as decimal mark and returns the value with three decimals and a
     * period separator; for example "2,5" gives "2.500".
     */
    public static String Num(String parValor){
    	
    	String vt = parValor.replace(",", ".").replace(".", ".");
    	
    	DecimalFormat df = new DecimalFormat("0.000");
    	
    	Double total = Double.parseDouble(vt);
    	
    	return df.format(total).replace(",", ".").replace(".", ".");
    }
    
    /**
     * Builds a string of parSpace spaces; for zero or a negative count the loop never runs and
     * null is returned, so callers pass only positive counts.
     */
    public static String Space (Integer parSpace){
		
		Boolean bolPassou = false;
		
		String espaco = null;
		
    	for(int i=0; i < parSpace; i++){
    		
    		if(!bolPassou){
				espaco = " ";
    			bolPassou = true;
			}else{
				espaco = espaco + " ";
		}
	}	
	return espaco;
}
    
    
    /**
     * Looks up a postal code by scraping a web page and returns street, district, city and state
     * joined by "£" in upper case, or null when not found, on timeout or on an HTTP error status;
     * other IO errors propagate to the caller.
     */
    public static String ConsultaCep(String CEP) throws IOException {
    	String strCep = null;
    	try{
		    // The host can be overridden with the nanocomanda.cep.host system property; the
		    // request waits up to 20 seconds.
		    Document doc = Jsoup.connect("http://" + System.getProperty("nanocomanda.cep.host", "www.qualocep.com") + "/busca-cep/" + CEP).timeout(20000).get();
		    Elements urlEndereco= doc.select("span[itemprop=streetAddress]");
		    Elements urlBairro= doc.select("td:gt(1)");
		    Elements urlCidade= doc.select("span[itemprop=addressLocality]");
		    Elements urlEstado= doc.select("span[itemprop=addressRegion]");
		    
		    // An empty street element is taken to mean the code was not found.
		    if(!urlEndereco.text().toString().trim().equals("")){
		    	//CEP Encontrado
		    	
		    	String Endereco = urlEndereco.text();
		    	String Bairro = urlBairro.text();
		    	String Cidade = urlCidade.text(); 
		    	String Estado = urlEstado.text(); 
		    	
		    	strCep = Endereco + "£" + Bairro + "£" + Cidade + "£" + Estado;
		        // Apostrophes become "´" so the result can be placed inside single-quoted SQL
		        // literals built elsewhere.
		        strCep = strCep.toUpperCase().replace("'", "´");
		    }else{
		    	//CEP Não Encontrado
		    	
		    	strCep = null;
		    }
    	}catch (SocketTimeoutException e) {
		    	strCep = null;
		}catch (HttpStatusException e){
	    	   strCep = null;
	       }
    	
	    return strCep;
    	}
    
    /**
     * Returns true if an app with the given package name appears among the activities that can be
     * launched from the home screen.
     */
    public static Boolean ListApps(Context context) {
    	
    	Boolean bolOk = false;
    	
     final Intent intent = new Intent(Intent.ACTION_MAIN, null);
     intent.addCategory(Intent.CATEGORY_LAUNCHER);

     final PackageManager pm = context.getPackageManager();
     List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

     Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));

     for (ResolveInfo ri : activities) {
    	 
        if(ri.activityInfo.packageName.equals("com.google.zxing.client.android")){
        	bolOk = true;
        	break;
        }
     }
     
     return bolOk;
    }
    
    /**
     * Runs the query and returns the CodPedido of the last row read plus one; rows 5 then 7 give
     * 8. With no rows, CodPed stays null and adding one throws, so the catch leaves null, which is
     * also the result when CarregarRS returns null.
     */
    public static Integer GerarCodPedido(String Query){
    	Integer CodPed = null;
    	
    	try{
    		ResultSet rs = CarregarRS(Query);
			
			while (rs.next()){
				
				CodPed = rs.getInt("CodPedido");
				
			}rs.close();
			
			CodPed = CodPed + 1;
			
    	}catch(Exception e){
			
		}  
    	
    	return CodPed;
    }
    
    /**
     * Stock balance for one product and configuration: inbound invoice quantities minus
     * non-returned order quantities plus adjustments. Each query runs in its own try, so a failing
     * one leaves its term at 0; 10 in, 3 out and an adjustment of -1 give 6.
     */
    public static Double AjusteQtde(String parCodConfig, String parCodProd){
    	Double dblQtdEnt = 0.00;
    	Double dblQtdSai = 0.00;
    	Double dblQtdAjuste = 0.00;
    	Double dblResul = 0.00;
    	ResultSet rs;
    	
    try{
        // Inbound rows count only when EstoqueOk is 'True'; the CASE turns a null sum into 0.
        rs = CarregarRS(" SELECT case when Sum(QtdProd ) is null then 0 else sum(QtdProd ) end as Entrada "
   	               + " FROM (Produto left join EntradaNf on Produto.Codigo = EntradaNf.CodProd) left join TotalEntradaNf "
 	               + " on  EntradaNf.CodTotNf = TotalEntradaNf.Codigo where Produto.Codigo = " + parCodProd + " and  EstoqueOk = 'True' "
 	               + " and EntradaNf.Codconfig = " + parCodConfig);
		while (rs.next()){
			dblQtdEnt = rs.getDouble("Entrada");
		}rs.close();
    }catch(Exception e){
	}
    	
    try{	
    	rs = CarregarRS(" SELECT case when Sum(Qtd) is null then 0 else sum(Qtd) end as Saida "
 	               + " FROM Produto left join Pedido on Produto.Codigo = Pedido.CodProd where Produto.Codigo = " + parCodProd 
 	               + " and  Pedido.Codconfig = " + parCodConfig + " and Pedido.Devolvido = 'False' ");
		while (rs.next()){
			dblQtdSai = rs.getDouble("Saida");
		}rs.close();
    }catch(Exception e){
	}
    
    try{
    	rs = CarregarRS(" SELECT case when Sum(Qtd) is null then 0 else sum(Qtd) end as Ajuste "
    			   + " FROM Produto left join AjusteQtde on Produto.Codigo = AjusteQtde.CodProd where Produto.Codigo = " + parCodProd 
    			   + " and  AjusteQtde.Codconfig = " + parCodConfig);
    	while (rs.next()){
    		dblQtdAjuste = rs.getDouble("Ajuste");
    	}rs.close();
    }catch(Exception e){
    }
    
    try{
    	// The adjustment is added, so negative adjustment rows lower the balance.
    	dblResul = dblQtdEnt - dblQtdSai;
    	
    	dblResul = dblResul + dblQtdAjuste;
    }catch(Exception e){
    }
    
    return dblResul;
}
/**
 * Same calculation as AjusteQtde with other tables: inbound without the EstoqueOk filter, outbound
 * without the Devolvido filter, and Descarte quantities as the third term.
 */
public static Double AjusteQtdeCasaDoOleo(String parCodConfig, String parCodProd){
	Double dblQtdEnt = 0.00;
	Double dblQtdSai = 0.00;
	Double dblQtdAjuste = 0.00;
	Double dblResul = 0.00;
	ResultSet rs;
	
try{
    rs = CarregarRS(" SELECT case when Sum(Qtd) is null then 0 else sum(Qtd) end as Entrada "
               + " FROM Produto left join EntradaNf on Produto.Codigo = EntradaNf.CodProd where  Produto.Codigo = " + parCodProd
               + " and EntradaNf.Codconfig = " + parCodConfig);
	while (rs.next()){
		dblQtdEnt = rs.getDouble("Entrada");
	}rs.close();
}catch(Exception e){
}
	
try{	
	rs = CarregarRS(" SELECT case when Sum(Qtd) is null then 0 else sum(Qtd) end as Saida "
             + " FROM Produto left join Pedido on Produto.Codigo = Pedido.CodProd where Produto.Codigo = " + parCodProd 
             + " and  Pedido.Codconfig = " + parCodConfig);
	while (rs.next()){
		dblQtdSai = rs.getDouble("Saida");
	}rs.close();
}catch(Exception e){
}

try{
	rs = CarregarRS(" SELECT case when Sum(Qtde) is null then 0 else sum(Qtde) end as Ajuste "
			   + " FROM Produto left join Descarte on Produto.Codigo = Descarte.CodProd where Produto.Codigo = " + parCodProd 
			   + " and  Descarte.Codconfig = " + parCodConfig);
	while (rs.next()){
		dblQtdAjuste = rs.getDouble("Ajuste");
	}rs.close();
}catch(Exception e){
}

try{
	dblResul = dblQtdEnt - dblQtdSai;
	// Descarte totals are added, not subtracted; 10 in, 3 out and 2 in Descarte give 9.
	dblResul = dblResul + dblQtdAjuste;
}catch(Exception e){
}

return dblResul;
}


/**
 * Decodes a Base64 string and reads the bytes as UTF-8; any failure, such as null or invalid
 * input, returns null.
 */
public static String Decrypt(String parTexto){
	   
	   String conn = null;
	   
	   try
	   {
		   byte[] bytes = Base64.decode(parTexto, Base64.DEFAULT);
		   conn = new String(bytes, "UTF-8");
	   }
	   catch(Exception e){
	   }
	   
	   return conn; 
   }

   /**
    * Fills the online connection fields in modFuncoes by parsing the decoded constant, and returns
    * true when parsing completes and the text is non-empty; any exception, including a null from
    * Decrypt, returns false and may leave some fields already set.
    */
   public static Boolean CriarConexaoOnline(){
	   Boolean bolPassou = false;
	   try{
		   modFuncoes.StringOnline = Decrypt("RGF0YSBTb3VyY2U9MzUuMTk5LjExMy4xMTU7SW5pdGlhbCBDYXRhbG9nPWRiRXJhU3lzdGVtcztVc2VyIElEPWVyYTtQYXNzd29yZD1lZDMyMjM=");
		          	    
		   // Splitting on "=" must yield at least five parts; each value is the text after an "="
		   // up to the next ";".
		   String vetNome[] = modFuncoes.StringOnline.split("="); 
		       	    
		   modFuncoes.UserIdOnline = vetNome[3].toString().replace(";Password", "").trim();
		   modFuncoes.PassWordOnline = vetNome[4].toString().trim();
		   
		   String vetNomeComp[] = vetNome[1].toString().split(";"); 
		       	    
		   // The value from part 1 gets ":1433" appended to form the server address; part 2 before
		   // its ";" becomes the database name.
		   modFuncoes.StrConexaoOnline = vetNomeComp[0].toString().trim() + ":1433";
		   modFuncoes.BDExternoOnline = vetNome[2].toString().split(";")[0].toString().trim();
		       	    
		   if(modFuncoes.StringOnline.length() > 0){
		     bolPassou = true;
		   }
	   }catch(Exception e){
	   }
	   return bolPassou;
   }
   
   /**
    * Runs a SELECT against the online settings and returns the raw result set, not wrapped by
    * fecharJunto, or null on any failure.
    */
   public static ResultSet CarregarRSOnline (String Query){
		ResultSet rs = null;
		
		 try{

		      ConexaoOnline conexao = new ConexaoOnline();

		      Connection conn = conexao.dbConnect(modFuncoes.StrConexaoOnline, 
		    		                          modFuncoes.BDExternoOnline, 
		    		                          modFuncoes.UserIdOnline, 
		    		                          modFuncoes.PassWordOnline);

		      if(conn != null){

		    	  try{

		    		  Statement statement = conn.createStatement();

					  rs = statement.executeQuery(Query);
					}
					catch(SQLException e){

					}      
			}
		 }
		 catch(Exception e){
			 
		 }
	
		 return rs;
	}
   
/**
 * Runs an update on the online database; returns false only when an SQLException is thrown, and
 * true both after success and when no connection is made.
 */
public static boolean QueryOnline (String Query){
	
	     ConexaoOnline conexao = new ConexaoOnline();

		     Connection conn = conexao.dbConnect(modFuncoes.StrConexaoOnline, 
	                                             modFuncoes.BDExternoOnline, 
	                                             modFuncoes.UserIdOnline, 
	                                             modFuncoes.PassWordOnline);

		     if(conn != null){
		    	  boolean  bolOk=false;

		    	  try{

		    		  Statement statement = conn.createStatement();

					  statement.executeUpdate(Query);
					  
					  conn.close(); 

					}
					catch(SQLException e){
				  
						return bolOk;
					}      
			}
		     return true;
	}

/**
 * Formats 14 digits as a CNPJ and 11 digits as a CPF; "12345678000190" gives "12.345.678/0001-90"
 * and "12345678901" gives "123.456.789-01". Any other length, or null, returns "".
 */
public static String addPonto(String parCNPJ){
	String CNPJ = ""; 
	
	try{
		if(parCNPJ.length() == 14){
			//CNPJ
			CNPJ = parCNPJ.substring(0, 2) + '.'+ parCNPJ.substring(2, 5) +  '.' + parCNPJ.substring(5, 8) + '/' + parCNPJ.substring(8, 12) + '-'+ parCNPJ.substring(12, 14);
		}else if(parCNPJ.length() == 11)
		{
			//CPF
			CNPJ = parCNPJ.substring(0, 3) + '.'+ parCNPJ.substring(3, 6) +  '.' + parCNPJ.substring(6, 9) + '-' + parCNPJ.substring(9, 11);
		}
	}catch(Exception e){
	}
	return CNPJ;
}

/**
 * Sets modFuncoes permission flags from a "£"-separated list of codes; each tab first clears its
 * own flags and then sets those whose code appears, and unknown tab names change nothing.
 */
public static void Bloquear(Context context, String parAba, String parIndex){
	
	String vetIndex[] = parIndex.split("£");
	
	// For "Principal", codes 1, 3, 9, 13 and 18 set the customer, product, cash, order and
	// inventory flags; "1£13" sets only the customer and order flags.
	if(parAba.equals("Principal")){
        
		modFuncoes.BloqueioCliente = false;
	    modFuncoes.BloqueioProduto = false;
	    modFuncoes.BloqueioCaixa = false;
	    modFuncoes.BloqueioPedido = false;
	    modFuncoes.BloqueioInventario = false;
		
	    for(int i=0; i<vetIndex.length; i++){
	    	if(vetIndex[i].toString().equals("1")){
	    		modFuncoes.BloqueioCliente = true;
	    	}
	    	if(vetIndex[i].toString().equals("3")){
	    		modFuncoes.BloqueioProduto = true;
	    	}
	    	if(vetIndex[i].toString().equals("9")){
	    		modFuncoes.BloqueioCaixa = true;
	    	}
	    	if(vetIndex[i].toString().equals("13")){
	    		modFuncoes.BloqueioPedido = true;
	    	}
	    	if(vetIndex[i].toString().equals("18")){
	    		modFuncoes.BloqueioInventario = true;
	    	}
	    }
    }else if(parAba.equals("Relatorios")){
    	// Only code 22 matters on the reports tab, and the other flags keep their values.
    	modFuncoes.BloqueioDesempenho = false;
    	for(int i=0; i<vetIndex.length; i++){
	    	if(vetIndex[i].toString().equals("22")){
	    		modFuncoes.BloqueioDesempenho = true;
	    	}
    	}
    }
	}

/**
 * Builds a stamp of upper-cased brand and device, the current user code and the time with
 * milliseconds zero-padded to five digits; returns a single space if anything throws.
 */
public static String Auxiliar(){
	String strAuxiliar = " ";

	try{
		String strDevice = Build.BRAND +  " - "+ Build.DEVICE;
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSSS"); 
		
		String DataHora = sdf.format(new Date());
		
		strAuxiliar = strDevice.toUpperCase() + " Cod.User: " + modFuncoes.CodigoUser + " " + DataHora;
		
	}catch(Exception e){
	}
	
	return strAuxiliar;
}

/**
 * Returns the infinity sign; the UTF-8 round trip gives back the same character, and null is
 * possible only if UTF-8 were unsupported.
 */
public static String Infinito(){
	String infinitySymbol = null;
	try {
		infinitySymbol= new String(Character.toString('\u221E').getBytes("UTF-8"), "UTF-8");
	} catch (UnsupportedEncodingException e) {
	}
	return infinitySymbol;
}

/**
 * Like Auxiliar but with the user code first, no "Cod.User:" label and no milliseconds in the
 * time.
 */
public static String AuxiliarCliente(){
	String strAuxiliar = " ";

	try{
		
		String strDevice = Build.BRAND +  " - "+ Build.DEVICE;
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"); 
		
		String DataHora = sdf.format(new Date());
		
		strAuxiliar = String.valueOf(modFuncoes.CodigoUser) + " " + strDevice.toUpperCase() + " " + DataHora;
		
	}catch(Exception e){
	}
	
	return strAuxiliar;
}
}
